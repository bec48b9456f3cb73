/*
 * Hooks for forwarding activity resume and activity-result events; the result hook returns a
 * boolean.
 */
package sync.cloud.interfaces;

import android.content.Intent;

public interface Lifecycle {

    void onResume();

    boolean onLocalActivityResult(int requestCode, int resultCode, Intent data);
}
