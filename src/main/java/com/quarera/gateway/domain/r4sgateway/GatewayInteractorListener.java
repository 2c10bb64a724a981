/*
 * GatewayInteractor's callbacks: broker up or down, an address-to-name map per device-list change,
 * a missing gateway record, and ResetService restart requests.
 */
package com.quarera.gateway.domain.r4sgateway;

import com.quarera.gateway.domain.InteractorListener;

import java.util.Map;

public interface GatewayInteractorListener extends InteractorListener {
    void restartGwService();

    void notifyBrokerConnected();

    void notifyBrokerDisconnected();

    void deliverDeviceAddressesAndNames(Map<String, String> mapDeviceAddressToName);

    void notifyGatewayMissing();
}
