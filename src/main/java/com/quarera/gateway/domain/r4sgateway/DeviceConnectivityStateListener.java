/*
 * Receives a device address and its integer connection state; DeviceConnectionStateWatcher passes
 * the address upper-cased.
 */
package com.quarera.gateway.domain.r4sgateway;

public interface DeviceConnectivityStateListener {
    void onDeviceConnectionChange(String address, int state);
}
