/*
 * Robolectric tests of the cloud screen and the sync behind it. They cover choosing a cloud and
 * keeping that choice, skipping the step, and full Dropbox and Google Drive runs: sign-in, upload,
 * download of another device's file, and removal of deleted pages. They also check that a sync is
 * refused when wifi is off or sync is disabled. Pages are created with storePage. Results are
 * checked through three things: the files in a local folder under external storage where the
 * cloud's content appears, the sync records from CloudSync, and the toast shown. A sync counts as
 * ended when the cloud screen finishes, and waits poll with PremiumTest.waitFor.
 */
package sync.cloud._lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.fileproperties.PropertyField;
import com.dropbox.core.v2.fileproperties.PropertyGroup;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.db.DocumentRepository;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ImageStorageUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.PolygonUtil;
import easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.activity.CloudActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.PremiumTest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sync.cloud.properties.TapScannerDb;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the latest screen's controller, so the Dropbox test can pause and resume the screen
     * around the sign-in.
     */
    private ActivityController<CloudActivity> controller;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    private static Document storePage(String name) throws Exception {
        File image = ImageStorageUtils.newImageFile();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The file's bytes are the page name, so each page's image has its own content.
            out.write(name.getBytes());
        }
        Document page = new Document("");
        page.name = name;
        page.path = image.getPath();
        // The returned Document is the stored one; the Dropbox test later uses its uid to read
        // back the stored page.
        return PolygonUtil.InsertBatchData(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(page)), "") ;
    }

    private static List<TapScannerDb> syncRecords() throws Exception {
        List<TapScannerDb> records = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag. onError also sets it, so
        // an error ends the wait with an empty list instead of hanging.
        boolean[] done = {false};
        CloudSync.instance().sync().getFiles(new sync.cloud.interfaces.FilesCallback<TapScannerDb>() {
            @Override
            public void onSuccess(List<TapScannerDb> result) {
                records.addAll(result);
                done[0] = true;
            }

            @Override
            public void onError(Throwable error) {
                done[0] = true;
            }
        });
        PremiumTest.waitFor(() -> done[0]);
        return records;
    }

    /** The files of the app folder in a stand-in cloud's local folder. */
    private static List<String> cloudFiles(String appFolder) {
        // Names starting with "." are skipped. list() gives null when the folder doesn't exist,
        // which is read as no files.
        String[] names = new File(Environment.getExternalStorageDirectory(), appFolder).list((dir, name) -> !name.startsWith("."));
        return names == null ? List.of() : Arrays.asList(names);
    }

    private CloudActivity openCloudScreen() {
        controller = Robolectric.buildActivity(CloudActivity.class).setup();
        return controller.get();
    }

    private void choose(CloudActivity activity, int row) {
        // Opens the cloud chooser dialog and clicks the given row in it.
        activity.findViewById(R.id.tv_cloud_sync).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    private void waitForSyncEnd(CloudActivity activity) throws Exception {
        // The screen finishes when a sync ends, whether it succeeded or was canceled.
        PremiumTest.waitFor(activity::isFinishing);
    }

    @Test
    public void theChosenCloudIsStoredAndPreselected() {
        CloudActivity activity = openCloudScreen();
        choose(activity, R.id.rl_choose_none);
        assertEquals(0, SharedPrefsUtils.getCloudType(activity));
        assertTrue(activity.isFinishing());
        // Choosing none stores type 0 and closes the screen without starting a sync's progress
        // dialog.
        assertFalse("no sync", ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        CloudActivity again = openCloudScreen();
        again.findViewById(R.id.tv_cloud_sync).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is kept in a variable here because the screen stays open and the dialog is
        // opened again below.
        dialog.findViewById(R.id.rl_choose_dropbox).performClick();
        assertEquals(2, SharedPrefsUtils.getCloudType(again));
        again.findViewById(R.id.tv_cloud_sync).performClick();
        // Reopening the chooser marks the stored choice: the Dropbox check is shown and the none
        // check is hidden.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_choose_dropbox).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_choose_none).getVisibility());
    }

    @Test
    public void skipClosesAndMarksTheCloudStepDone() {
        CloudActivity activity = openCloudScreen();
        activity.findViewById(R.id.tv_cloud_skip).performClick();
        assertTrue(activity.isFinishing());
        // Skipping records the cloud step as done under "cloud_synced" in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("cloud_synced", false));
    }

    @Test
    public void dropboxSyncUploadsDownloadsAndDeletes() throws Exception {
        Document kept = storePage("kept page");
        Document removed = storePage("removed page");
        CloudActivity activity = openCloudScreen();
        choose(activity, R.id.rl_choose_dropbox);
        // The sign-in screen covers the cloud screen, answers and closes; the cloud screen resumes and syncs by itself.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        // The pause and resume around the sign-in screen reproduce it covering the cloud screen.
        // The resume is what starts the sync.
        controller.pause();
        assertTrue(Robolectric.buildActivity(AuthActivity.class, signIn).setup().get().isFinishing());
        controller.resume();
        waitForSyncEnd(activity);
        assertEquals(activity.getString(R.string.str_sync_competed), PremiumTest.toast(activity));
        // Both stored pages are uploaded, so the folder holds two files, and every sync record is
        // marked as synced to Dropbox.
        assertEquals(2, cloudFiles("Dropbox/tapscanner").size());
        assertTrue(syncRecords().stream().allMatch(TapScannerDb::isSyncedDropbox));

        // Another device's page, with the template this sync made, lands in the cloud folder.
        DbxClientV2 client = new DbxClientV2(DbxRequestConfig.newBuilder("test").build(), "token");
        // The first template is the one the earlier sync created, so the uploaded file carries the
        // same property group as this app's own uploads.
        String templateId = client.fileProperties().templatesListForUser().getTemplateIds().get(0);
        client.files().uploadBuilder("/TapScanner/other.jpg")
                .withPropertyGroups(List.of(new PropertyGroup(templateId, List.of(
                        new PropertyField("sync_name", "other page"), new PropertyField("sync_path", "other.jpg")))))
                .uploadAndFinish(new ByteArrayInputStream("other".getBytes()));
        // Double-brace initialisation: the anonymous list fills itself with the records stored
        // under removed's uid. The first record's path is the image file to watch.
        Document removedPage = new ArrayList<Document>() {{
            DBManager.getInstance().getDocuments(this, removed.uid);
        }}.get(0);
        DocumentRepository.removeDocumentWithChilds(activity, removed);
        // Waits until the image file is gone, so the next sync runs after the deletion.
        PremiumTest.waitFor(() -> !new File(removedPage.path).exists());

        CloudActivity second = openCloudScreen();
        second.findViewById(R.id.tv_cloud_sync).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_dropbox).performClick();
        waitForSyncEnd(second);
        // Two files remain: the kept page, plus the other device's page, minus the removed one.
        // The other file is downloaded into the image folder with its content, and its record
        // takes the name from sync_name.
        assertEquals(2, cloudFiles("Dropbox/tapscanner").size());
        assertFalse(cloudFiles("Dropbox/tapscanner").contains(new File(removedPage.path).getName()));
        File downloaded = new File(ImageStorageUtils.getImageDir(), "other.jpg");
        assertEquals("other", new String(Files.readAllBytes(downloaded.toPath())));
        assertTrue(syncRecords().stream().anyMatch(record -> "other page".equals(record.getName())));
    }

    @Test
    public void googleDriveSignsInUploadsAndDeletes() throws Exception {
        Document doc = storePage("page");
        CloudActivity activity = openCloudScreen();
        choose(activity, R.id.rl_choose_google_drive);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        SignInHubActivity signInScreen = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        // The sign-in screen's own result code is fed back to the cloud screen, with no data
        // intent.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(signInScreen).getResultCode(), null);
        waitForSyncEnd(activity);
        assertEquals(activity.getString(R.string.str_sync_competed), PremiumTest.toast(activity));
        assertEquals(1, cloudFiles("GoogleDrive/TapScanner").size());
        // A finished Google Drive sync leaves one uploaded file and reports storage type 1.
        assertEquals(1, CloudSync.instance().cloud().getCloudStorageType());

        // The page's removal reaches the cloud with the next sync.
        DocumentRepository.removeDocumentWithChilds(activity, doc);
        CloudActivity second = openCloudScreen();
        // No sign-in is answered this time; the test expects the account from the first run to let
        // the second sync start directly and delete the page's file.
        choose(second, R.id.rl_choose_google_drive);
        waitForSyncEnd(second);
        assertEquals(List.of(), cloudFiles("GoogleDrive/TapScanner"));
    }

    @Test
    public void aCancelledGoogleSignInSignsNothingInAndSyncsNothing() throws Exception {
        storePage("page");
        CloudActivity activity = openCloudScreen();
        choose(activity, R.id.rl_choose_google_drive);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // A canceled result leaves no signed-in account and keeps the screen open, and nothing is
        // uploaded.
        shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_CANCELED, null);
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertFalse(activity.isFinishing());
        assertEquals(List.of(), cloudFiles("GoogleDrive/TapScanner"));

        choose(activity, R.id.rl_choose_google_drive);
        // Choosing Google Drive again asks for sign-in once more.
        assertEquals(SignInHubActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aSyncWithoutWifiOrWithSyncOffIsRefusedEachTime() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        CloudActivity noWifi = openCloudScreen();
        wifi.setWifiEnabled(false);
        // With wifi off, a started sync ends the screen with the canceled toast.
        CloudSync.instance().syncControl().startSynchronization(false);
        waitForSyncEnd(noWifi);
        assertEquals(noWifi.getString(R.string.str_sync_canceled), PremiumTest.toast(noWifi));

        wifi.setWifiEnabled(true);
        CloudActivity syncOff = openCloudScreen();
        // Each case opens a new screen because the earlier one has finished. Here wifi is on but
        // sync is disabled, and this is refused the same way.
        CloudSync.instance().cloud().setCloudSyncEnabled(false);
        CloudSync.instance().syncControl().startSynchronization(false);
        waitForSyncEnd(syncOff);
        assertEquals(syncOff.getString(R.string.str_sync_canceled), PremiumTest.toast(syncOff));
    }
}
