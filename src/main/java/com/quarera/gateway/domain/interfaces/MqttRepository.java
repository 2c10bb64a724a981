/*
 * Broker side of the gateway: it sets up with a key, connects with a device address and pair
 * token, publishes devices, services, statuses and errors, and streams incoming commands, service
 * requests, connection states and connection requests. GatewayInteractor calls init at attach with
 * the gateway's pair token, then calls connect after each DISCONNECTED state.
 */
package com.quarera.gateway.domain.interfaces;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.quarera.gateway.core.util.Triplet;
import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;
import com.quarera.gateway.domain.r4sgateway.model.Message;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface MqttRepository {
    Completable sendToRemoteClient(String gatewayId, String macAddress, String serviceId, String serviceSpecificHierarchy, byte[] data);

    Completable connect(String address, byte[] pairToken);
    Completable sendServices(String gatewayId, String macAddress, Map<String, byte[]> servicesCommand);
    Completable sendConnectionStatus(String gatewayId, String macAddress, String status);
    Completable sendConnectionError(String gatewayId, String macAddress, int errorCode);
    Completable sendServiceError(String gatewayId, String macAddress, String serviceId, String message, int errorCode);
    Completable publishBleDevice(String name, String address, String gatewayId, boolean status, boolean isPaired, int rssi);
    Flowable<DeviceServiceMessage> listenRemoteClientCommands(String serviceUuid);
    Flowable<Message> listenGatewayServicesRequest();
    Flowable<Integer> connectionState();
    /**
     * GatewayInteractor reads each triplet as device address, the party to attach or detach, and
     * true to connect or false to disconnect.
     */
    Flowable<Triplet<String, String, Boolean>> waitForConnectionRequest();
    Completable init(byte[] pubKey);
    void disconnect() throws MqttException, JsonProcessingException;
}
