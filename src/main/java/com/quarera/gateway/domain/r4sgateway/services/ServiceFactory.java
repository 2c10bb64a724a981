/*
 * Maps a BLE service UUID to a Service by comparing its lowercase string form with known
 * constants. isSupportedService accepts two UUIDs, but getService builds only UartBleService. Any
 * other UUID, including the second supported one, yields null, so callers must check the result.
 */
package com.quarera.gateway.domain.r4sgateway.services;

import com.polidea.rxandroidble2.RxBleConnection;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.uart.UartBleService;
import com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices.Service;

import java.util.UUID;

public class ServiceFactory {

    private static final String UART_SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String CS_SERVICE_UUID = "ed690de8-4add-11e8-842f-0ed5f89f718b";

    public static boolean isSupportedService(final UUID serviceUuid) {
        switch (serviceUuid.toString()) {
            case UART_SERVICE_UUID:
            case CS_SERVICE_UUID:
                return true;
            default:
                return false;
        }
    }

    public static Service getService(final int serviceId,
                                                        final UUID uuid,
                                                        final BluetoothRepository repository,
                                                        final RxBleConnection connection) {
        switch (uuid.toString()) {
            case UART_SERVICE_UUID:
                // The int id becomes the service's string id; for example, 3 becomes "3".
                return new UartBleService(String.valueOf(serviceId), uuid, repository, connection);
            default:
                return null;
        }
    }

}
