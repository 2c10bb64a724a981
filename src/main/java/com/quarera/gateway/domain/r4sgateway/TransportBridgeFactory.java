/*
 * Creates one TransportBridge per device address and hands it the MQTT, bluetooth, user-device and
 * added-token repositories that were injected into this factory.
 */
package com.quarera.gateway.domain.r4sgateway;

import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.domain.interfaces.AddedTokenRepository;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.interfaces.MqttRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;

import javax.inject.Inject;

/**
 * With the PerGatewayService scope, one factory is shared within a scope, so every bridge it
 * creates in that scope uses the same four repositories.
 */
@PerGatewayService
public class TransportBridgeFactory {

    private final MqttRepository mqttRepository;
    private final BluetoothRepository bluetoothRepository;
    private final UserDeviceRepository userDeviceRepository;
    private final AddedTokenRepository addedTokenRepository;

    @Inject
    public TransportBridgeFactory(MqttRepository mqttRepository,
                                  BluetoothRepository bluetoothRepository,
                                  UserDeviceRepository userDeviceRepository,
                                  AddedTokenRepository addedTokenRepository) {
        this.mqttRepository = mqttRepository;
        this.bluetoothRepository = bluetoothRepository;
        this.userDeviceRepository = userDeviceRepository;
        this.addedTokenRepository = addedTokenRepository;
    }

    /**
     * Returns a new bridge on every call and caches nothing, so two calls for one address give two
     * bridges, each with its own connection, attached clients and service map.
     */
    public TransportBridge create(String deviceAddress) {
        return new TransportBridge(
                deviceAddress,
                mqttRepository,
                bluetoothRepository,
                userDeviceRepository,
                addedTokenRepository);
    }
}
