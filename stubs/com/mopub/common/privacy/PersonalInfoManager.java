// Stand-in for the MoPub SDK (ad service, not reachable here): the SDK's own GDPR state; its consent dialog is never needed here, as
// the app's consent dialog has asked.
package com.mopub.common.privacy;

public class PersonalInfoManager {

    private boolean gdprApplies;

    public void forceGdprApplies() {
        gdprApplies = true;
    }

    public boolean gdprApplies() {
        return gdprApplies;
    }

    /**
     * This is always false here; the real manager checks the stored consent.
     */
    public boolean shouldShowConsentDialog() {
        return false;
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
        listener.onConsentDialogLoaded();
    }
}
