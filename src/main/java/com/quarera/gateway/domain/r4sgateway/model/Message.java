/*
 * A routable unit of gateway traffic, with all references fixed at construction.
 */
package com.quarera.gateway.domain.r4sgateway.model;

/**
 * A message for one gateway service: the service id, the topic levels below it and the raw
 * payload.
 */
public class Message {
    private final String serviceId;
    private final String serviceSpecificHierarchy;
    /**
     * The array is stored as given and getPayload returns that same array, so a change to its
     * bytes shows up for everyone holding this message.
     */
    private final byte[] payload;

    public Message(final String serviceId,
                   final String serviceSpecificHierarchy,
                   final byte[] payload) {
        this.serviceId = serviceId;
        this.serviceSpecificHierarchy = serviceSpecificHierarchy;
        this.payload = payload;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceSpecificHierarchy() {
        return serviceSpecificHierarchy;
    }

    public byte[] getPayload() {
        return payload;
    }
}
