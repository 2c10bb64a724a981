/*
 * Mutable row model that wraps a UserDevice together with live scan data (online flag and RSSI)
 * and a connection state code. The adapter updates these values in place, and the view holder
 * reads them when it binds. Identity comes only from the wrapped UserDevice, so a new wrapper
 * around an equal device finds an existing row through equals and indexOf.
 */
package com.quarera.gateway.presentation.userdevicelist.adapter;

import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;

public class UserDeviceState implements WidgetItem {

    private final UserDevice userDevice;
    private int rssi;
    /**
     * Starts at 3. For that code the view holder hides the status text and, while the device is
     * offline, dims the row.
     */
    private int connectionState = 3;
    private boolean online;

    public UserDeviceState(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    @Override
    public int getType() {
        return TYPE_USER_DEVICE;
    }

    public synchronized void setOnline(boolean online) {
        this.online = online;
    }

    public synchronized void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final UserDeviceState that = (UserDeviceState) o;

        return userDevice != null ? userDevice.equals(that.userDevice) : that.userDevice == null;
    }

    @Override
    public int hashCode() {
        return userDevice != null ? userDevice.hashCode() : 0;
    }

    public boolean isOnline() {
        return online;
    }

    public int getRssi() {
        return rssi;
    }

    public synchronized void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Both accessors dereference userDevice, so they need a non-null device even though equals and
     * hashCode accept null.
     */
    public String getAddress() {
        return userDevice.mAddress;
    }

    public Device getDevice() {
        return userDevice.mDevice;
    }
}
