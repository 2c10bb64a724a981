/*
 * Keeps the current user's login or email in the app's default SharedPreferences under a single
 * key.
 */
package com.quarera.accountprovider.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    private final SharedPreferences prefs;

    public PrefUtils(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getCurrentUserNameEmail() {
        // email or login
        return prefs.getString("pref_data_current_user_name",
                "");
    }

    public void setCurrentUserNameEmail(String nameEmail) {
        // email or login
        prefs.edit().putString("pref_data_current_user_name",
                nameEmail).apply();
    }
}
