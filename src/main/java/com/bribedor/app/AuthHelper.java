/*
 * Stores the signed-in user's id and email in a private SharedPreferences file. Only a stored id
 * makes the user count as signed in, and clearing wipes every key in that file.
 */
package com.bribedor.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/** Keeps the signed-in user on the device, so that a restart stays signed in. */
public class AuthHelper {
  private static final String PREFS = "AuthPrefs";
  private static final String KEY_USER_ID = "user_id";
  private static final String KEY_EMAIL = "email";

  private final SharedPreferences prefs;

  public AuthHelper(Context context) {
    // Only the application context is used, so an instance does not hold on to an Activity.
    prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public void saveAuthData(String userId, String email) {
    // apply() writes in the background, but later reads through the same prefs see both values at
    // once.
    prefs.edit().putString(KEY_USER_ID, userId).putString(KEY_EMAIL, email).apply();
  }

  @Nullable
  public String getUserId() {
    return prefs.getString(KEY_USER_ID, null);
  }

  @Nullable
  public String getUserEmail() {
    return prefs.getString(KEY_EMAIL, null);
  }

  public boolean isLoggedIn() {
    return getUserId() != null;
  }

  public void clearAuthData() {
    prefs.edit().clear().apply();
  }
}
