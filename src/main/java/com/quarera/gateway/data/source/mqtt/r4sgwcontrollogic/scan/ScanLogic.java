/*
 * Publishes a scanned BLE device on the device-info MQTT topic. The topic is keyed by an id that
 * MqttUtil derives from the device's identifier, and nothing is sent unless SessionWatcher holds
 * at least one session. An online device is sent as JSON and an offline one as an empty payload.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;
import com.quarera.gateway.data.source.mqtt.base.MqttUtil;
import com.quarera.gateway.data.source.mqtt.base.Topic;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher;

import io.reactivex.Completable;
import io.reactivex.Single;

import javax.inject.Inject;

@PerGatewayService
public class ScanLogic {

    private final MqttCore mqttCore;
    private final SessionWatcher sessionWatcher;
    private final ObjectMapper objectMapper;

    @Inject
    public ScanLogic(MqttCore mqttCore, SessionWatcher sessionWatcher, ObjectMapper objectMapper) {
        this.mqttCore = mqttCore;
        this.sessionWatcher = sessionWatcher;
        this.objectMapper = objectMapper;
    }

    public Completable publishBleDevice(ScannedDevice scannedDevice) {
        // With no session the Completable completes at once and publishes nothing.
        if (!sessionWatcher.doesSessionExist()) {
            return Completable.complete();
        }

        // Single.just works out the id when this method is called, not on subscription, and a
        // Jackson serialization failure becomes the Completable's error.
        return Single
                .just(MqttUtil.getDeviceIdFromAddress(scannedDevice.getIdentifier()))
                .flatMapCompletable(macAsDeviceId -> mqttCore.publish(
                        MqttUtil.buildTopic(Topic.DEVICE_INFO, macAsDeviceId),
                        scannedDevice.getOnlineState() ? objectMapper.writeValueAsBytes(scannedDevice) : new byte[0]
                ));
    }
}
