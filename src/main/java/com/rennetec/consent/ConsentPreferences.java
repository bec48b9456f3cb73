/*
 * Keeps the consent flags, an id string and the button-order flag in one private SharedPreferences
 * file; each setter writes one key with apply(), which returns before the disk write finishes.
 */
package com.rennetec.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentPreferences {

  private SharedPreferences preferences;

  public ConsentPreferences(Context context) {
    preferences = context.getSharedPreferences("renneTecContent", Context.MODE_PRIVATE);
  }

  public void setConsent(boolean value) {
    preferences.edit()
        .putBoolean("rennetec_consent", value)
        .apply();
  }

  /**
   * Defaults to true, so before any choice the manager starts from PERSONALIZED; the EEA flag and
   * last_order default to false.
   */
  public boolean getConsent() {
    return preferences.getBoolean("rennetec_consent", true);
  }

  public void setEea(boolean value) {
    preferences.edit()
        .putBoolean("rennetec_eea", value)
        .apply();
  }

  public boolean getEea() {
    return preferences.getBoolean("rennetec_eea", false);
  }

  public void setMopubId(String id) {
    preferences.edit()
        .putString("rennetec_mopub", id)
        .apply();
  }

  /**
   * null until an id is stored.
   */
  public String getMopubId() {
    return preferences.getString("rennetec_mopub", null);
  }

  public void setLastOrder(boolean value) {
    preferences.edit()
        .putBoolean("last_order", value)
        .apply();
  }

  public Boolean getLastOrder() {
    return preferences.getBoolean("last_order", false);
  }
}
