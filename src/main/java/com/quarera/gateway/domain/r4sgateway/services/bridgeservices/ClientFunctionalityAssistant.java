/*
 * Contract for a service that streams data to the client: startAssist returns the stream and
 * terminate stops the work behind it. UartBleService tags each AssistantResponse with its own
 * service id and the hierarchy "rx".
 */
package com.quarera.gateway.domain.r4sgateway.services.bridgeservices;

import io.reactivex.Flowable;

public interface ClientFunctionalityAssistant {
    Flowable<AssistantResponse> startAssist();
    void terminate();

    /**
     * Holds the byte array as given, without copying it.
     */
    class AssistantResponse {
        private final byte[] bytes;
        private final String serviceId;
        private final String serviceSpecificHierarchy;

        public AssistantResponse(final String serviceId,
                                 final String serviceSpecificHierarchy,
                                 final byte[] bytes) {
            this.serviceId = serviceId;
            this.serviceSpecificHierarchy = serviceSpecificHierarchy;
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceSpecificHierarchy() {
            return serviceSpecificHierarchy;
        }
    }
}
