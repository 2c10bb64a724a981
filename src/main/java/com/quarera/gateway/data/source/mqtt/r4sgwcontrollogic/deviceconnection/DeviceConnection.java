/*
 * Tracks one remote device by id, with its set of live session ids and the last service map sent
 * to it. addSessionId and removeSessionId lock the instance, but getSessionIds returns the live
 * HashSet itself, so readers see it without the lock.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.deviceconnection;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents the information about the client device.
 */
public class DeviceConnection {
    private final Set<String> sessionIds = new HashSet<>();
    private final String deviceId;

    /**
     * Null until setServices is first called.
     */
    private Map<String, byte[]> services;

    public DeviceConnection(String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void addSessionId(String sessionId) {
        this.sessionIds.add(sessionId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, byte[]> getServices() {
        return services;
    }

    public Set<String> getSessionIds() {
        return sessionIds;
    }

    public synchronized void removeSessionId(String sessionId) {
        this.sessionIds.remove(sessionId);
    }

    public void setServices(Map<String, byte[]> services) {
        this.services = services;
    }
}
