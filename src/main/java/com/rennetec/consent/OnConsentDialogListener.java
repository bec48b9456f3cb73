/*
 * Lets a caller of showConsent act once the user has answered.
 */
package com.rennetec.consent;

/**
 * Told when the consent dialog closes with the user's choice made.
 */
public interface OnConsentDialogListener {
    void dialogClosed();
}
