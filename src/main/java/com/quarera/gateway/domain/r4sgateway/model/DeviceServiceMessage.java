/*
 * Message tied to a device and a session: the base Message holds service id, hierarchy and
 * payload, and this type adds the two ids. UartBleService.handle casts tx messages to this type
 * when building a Response.
 */
package com.quarera.gateway.domain.r4sgateway.model;

public class DeviceServiceMessage extends Message {
    private final String deviceId;
    private final String sessionId;

    public DeviceServiceMessage(final String deviceId,
                                final String sessionId,
                                final String serviceId,
                                final String serviceSpecificHierarchy,
                                final byte[] payload
                          ) {
        super(serviceId, serviceSpecificHierarchy, payload);
        this.deviceId = deviceId;
        this.sessionId = sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
