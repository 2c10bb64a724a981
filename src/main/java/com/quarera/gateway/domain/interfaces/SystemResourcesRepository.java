/*
 * Streams internet and Bluetooth on/off state, switches Bluetooth with a boolean result, and opens
 * settings so internet can be enabled.
 */
package com.quarera.gateway.domain.interfaces;

import io.reactivex.Flowable;

public interface SystemResourcesRepository {
    Flowable<Boolean> trackInternetConnectionState();
    boolean isBluetoothEnabled();
    boolean enableBluetooth();
    boolean disableBluetooth();
    Flowable<Boolean> trackBluetoothState();

    void goToSettingsForInternetEnabling();
}
