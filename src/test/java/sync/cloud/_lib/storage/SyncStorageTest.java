/*
 * Checks the sync settings stores built on KeyStorage. Unset values read as their defaults: no
 * cloud, wifi only, sync off and no Dropbox token. Values written through one set of instances are
 * read back by new instances over the same application context.
 */
package sync.cloud._lib.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sync.cloud.model.CloudType;

@RunWith(RobolectricTestRunner.class)
public class SyncStorageTest {

    private final KeyStorage keys = new KeyStorage(RuntimeEnvironment.getApplication());

    @Test
    public void unsetSettingsReadAsTheirDefaults() {
        SyncStorage storage = new SyncStorage(keys);
        assertEquals(CloudType.NONE, storage.getCloudStorage());
        assertTrue(storage.getWifiOnly());
        assertFalse(storage.getCloudSyncEnabled());
        // The Dropbox token is kept through the same KeyStorage, and reads as null before any
        // token is set.
        assertNull(new DbxSettingsStorage(keys).getToken());
    }

    @Test
    public void storedSettingsAreReadBackByAnotherInstance() {
        SyncStorage storage = new SyncStorage(keys);
        storage.setCloudStorage(CloudType.DROPBOX);
        storage.setWifiOnly(false);
        storage.setCloudSyncEnabled(true);
        new DbxSettingsStorage(keys).setToken("token-1");

        // A new KeyStorage shows that the values are persisted, not just cached in the instances
        // that wrote them.
        KeyStorage again = new KeyStorage(RuntimeEnvironment.getApplication());
        SyncStorage reread = new SyncStorage(again);
        assertEquals(CloudType.DROPBOX, reread.getCloudStorage());
        assertFalse(reread.getWifiOnly());
        assertTrue(reread.getCloudSyncEnabled());
        assertEquals("token-1", new DbxSettingsStorage(again).getToken());
    }
}
