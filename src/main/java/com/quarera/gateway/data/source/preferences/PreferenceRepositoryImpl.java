/*
 * Stores gateway app settings in SharedPreferences: a lazily created app UUID plus three boolean
 * flags for FCM token sending, gateway service running and update info shown. Each getter returns
 * false for an absent flag. Each setter writes with apply(), which updates the in-memory values at
 * once and saves them in the background.
 */
package com.quarera.gateway.data.source.preferences;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import java.util.UUID;

public class PreferenceRepositoryImpl implements PreferenceRepository {

    private final SharedPreferences preferences;
    private String appUuid;

    /**
     * A non-null appUuid is returned as is by getAppUUID, which then never reads or writes the
     * stored id.
     */
    public PreferenceRepositoryImpl(SharedPreferences preferences, @Nullable String appUuid) {
        this.preferences = preferences;
        this.appUuid = appUuid;
    }

    /**
     * Synchronized so that two first calls on this instance cannot each generate and store a
     * different UUID.
     */
    @Override
    public synchronized String getAppUUID() {
        if (appUuid != null) {
            return appUuid;
        }

        String prefUuid = preferences.getString("PREF_UNIQUE_ID", null);

        if (prefUuid == null) {

            prefUuid = UUID.randomUUID().toString();
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PREF_UNIQUE_ID", prefUuid);
            editor.apply();
        }

        appUuid = prefUuid;
        return prefUuid;
    }

    @Override
    public boolean isFcmTokenSent() {
        return preferences.getBoolean("PREF_FCM_TOKEN_SENT_FLAG", false);
    }

    @Override
    public void setFcmTokenRegistered(boolean isSent) {
        preferences.edit().putBoolean("PREF_FCM_TOKEN_SENT_FLAG", isSent).apply();
    }

    @Override
    public boolean isGatewayServiceRunning() {
        return preferences.getBoolean("PREF_SERVICE_IS_RUNNING", false);
    }

    @Override
    public boolean isUpdateInfoShowed() {
        return preferences.getBoolean("PREF_SHOW_R4S_UPDATE", false);
    }

    @Override
    public void setGatewayServiceRunning(boolean isRunning) {
        preferences.edit().putBoolean("PREF_SERVICE_IS_RUNNING", isRunning).apply();
    }

    @Override
    public void setUpdateInfoShowed(boolean isShowed) {
        preferences.edit().putBoolean("PREF_SHOW_R4S_UPDATE", isShowed).apply();
    }
}
