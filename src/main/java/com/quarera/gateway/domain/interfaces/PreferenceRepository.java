/*
 * Reads and writes app flags for FCM token registration, the gateway service running and update
 * info shown; the app UUID doubles as the gateway's device address.
 */
package com.quarera.gateway.domain.interfaces;

public interface PreferenceRepository {
    boolean isFcmTokenSent();

    void setFcmTokenRegistered(boolean isRegistered);

    String getAppUUID();

    boolean isGatewayServiceRunning();

    void setGatewayServiceRunning(boolean isRunning);

    boolean isUpdateInfoShowed();

    void setUpdateInfoShowed(boolean isShowed);
}
