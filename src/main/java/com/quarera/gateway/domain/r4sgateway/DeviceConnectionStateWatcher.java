package com.quarera.gateway.domain.r4sgateway;

import com.quarera.gateway.core.injectionmisc.PerApp;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

/**
 * Remembers the last BLE state per address and replays it to each new listener.
 */
@PerApp
public class DeviceConnectionStateWatcher {

    /**
     * Copied on write, so a listener may be added or removed while another thread, or the listener
     * itself, is being notified.
     */
    private final Set<DeviceConnectivityStateListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<String, Integer> cache = new ConcurrentHashMap<>();

    @Inject
    public DeviceConnectionStateWatcher() {
    }

    private void sendCurrentStatesTo(DeviceConnectivityStateListener listener) {
        for (Map.Entry<String, Integer> entry : cache.entrySet()) {
            listener.onDeviceConnectionChange(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Replay right after adding means a late listener sees every cached address once before live
     * updates.
     */
    public void addListener(DeviceConnectivityStateListener listener) {
        listeners.add(listener);
        sendCurrentStatesTo(listener);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter what later listeners are
     * replayed.
     */
    public Map<String, Integer> getCache() {
        return cache;
    }

    /**
     * Key and callback both use the upper-cased address, so "aa:bb" and "AA:BB" share one entry;
     * listeners still receive state 3.
     */
    public void notifyConnectionStateChanged(String address, int bleConnectionState) {
        // state 3 drops the device from the cache, any other state is remembered
        if (bleConnectionState != 3) {
            cache.put(address.toUpperCase(), bleConnectionState);
        } else {
            cache.remove(address.toUpperCase());
        }
        for (DeviceConnectivityStateListener listener : listeners) {
            listener.onDeviceConnectionChange(address.toUpperCase(), bleConnectionState);
        }
    }

    public void removeListener(DeviceConnectivityStateListener listener) {
        listeners.remove(listener);
    }
}
