/*
 * Declares the gateway's MQTT-facing contract: it connects and disconnects, exposes streams of
 * dead sessions, service requests and client commands, and sends connection, service and scan
 * results back to remote clients. Operations return reactive types, so each result arrives
 * asynchronously.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.quarera.gateway.core.util.Triplet;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan.ScannedDevice;
import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;
import com.quarera.gateway.domain.r4sgateway.model.Message;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * This class contains the protocol for communication with the gateway service.
 */
public interface SGateway {
    /**
     * In SGatewayImpl, the gateway info and service list are published only after the MQTT connect
     * completes.
     */
    Completable connect(String identifier, String deviceId);

    Flowable<Integer> connectionState();

    /**
     * In SGatewayImpl, this blocks the calling thread until the final info publish finishes.
     */
    void disconnect() throws MqttException, JsonProcessingException;

    Completable init(String deviceId);

    Flowable<String> listenDeadSessions();

    Flowable<Message> listenGatewayServicesRequest();

    Flowable<DeviceServiceMessage> listenRemoteClientCommands(String address);

    Completable sendConnectionError(String address, String sessionId, int errorCode);

    Completable sendConnectionStatus(String address, String sessionId, String status);

    Completable sendScannedDevice(ScannedDevice scannedDevice);

    Completable sendServiceError(String address, String sessionId, String serviceUUID, String type, int state);

    Completable sendServices(String address, String sessionId, Map<String, byte[]> serviceMap);

    Completable sendToRemoteClient(String address, String sessionId, String serviceId, String propertyId, byte[] body);

    /**
     * Each triplet holds the device address, the session id, and true for a connect or false for a
     * disconnect.
     */
    Flowable<Triplet<String, String, Boolean>> waitForConnectionRequest();
}
