/*
 * Pairs a DeviceServiceMessage with the bytes received in reply and the hierarchy the reply
 * travels under; UartBleService.handle builds it with "rx". The array is stored and returned as
 * given, so callers share it.
 */
package com.quarera.gateway.domain.r4sgateway.services.bridgeservices;

import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;

public class Response {
    private final DeviceServiceMessage message;
    private final byte[] responseBytes;
    private final String serviceSpecificHierarchy;

    public Response(final DeviceServiceMessage message,
                    final byte[] responseBytes,
                    final String serviceSpecificHierarchy) {
        this.message = message;
        this.responseBytes = responseBytes;
        this.serviceSpecificHierarchy = serviceSpecificHierarchy;
    }

    public DeviceServiceMessage getMessage() {
        return message;
    }

    public byte[] getResponse() {
        return responseBytes;
    }

    public String getServiceSpecificHierarchy() {
        return serviceSpecificHierarchy;
    }
}
