package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.deviceconnection;

import androidx.core.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.core.util.Triplet;
import com.quarera.gateway.core.util.Utils;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;
import com.quarera.gateway.data.source.mqtt.base.MqttUtil;
import com.quarera.gateway.data.source.mqtt.base.Topic;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher;
import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

@PerGatewayService
public class DeviceConnectionWatcher {
    private final MqttCore mqtt;
    private final ObjectMapper objectMapper;
    private final SessionWatcher sessionWatcher;
    /**
     * Keyed by device id, which is topic segment 4. An entry is removed once its last session goes
     * away.
     */
    private final Map<String, DeviceConnection> connections = new ConcurrentHashMap<>();

    @Inject
    public DeviceConnectionWatcher(MqttCore mqtt, ObjectMapper objectMapper, SessionWatcher sessionWatcher) {
        this.mqtt = mqtt;
        this.objectMapper = objectMapper;
        this.sessionWatcher = sessionWatcher;
    }

    /**
     * Listens for client connection changing.
     * @return Flowable that emits a triple. First element of triple is device id
     * second is session id, third is the boolean, which indicates if the device connected or disconnected
     */
    public Flowable<Triplet<String, String, Boolean>> listenForConnection() {
        // A single dead session may belong to several devices. Each one yields a disconnect
        // triplet. ConcurrentHashMap iteration tolerates the removals made by dropSession.
        Flowable<Triplet<String, String, Boolean>> deadSessions = sessionWatcher.listenDeadSessions()
                .flatMap(deadSession -> Flowable.fromIterable(connections.entrySet())
                        .filter(entry -> entry.getValue().getSessionIds().contains(deadSession))
                        .map(entry -> dropSession(deadSession, entry)));

        // Splitting "r4s/1/x/devices/D/session/S/control/connect" by "/" puts D at index 4 and S
        // at index 6.
        Flowable<Triplet<String, String, Boolean>> connectsAndDisconnects
                = mqtt.subscribeOn(Topic.DEVICE_CONNECT)
                .map(topicMessage -> new Pair<>(topicMessage.first.split("/"),
                        objectMapper.readValue(topicMessage.second.getPayload(), Boolean.class)))
                .filter(pair -> sessionWatcher.checkSession(pair.first[6]))
                .flatMapSingle(topicToValue -> Single.just(registerSession(topicToValue))
                        .map(deviceIdToSessionTuple -> new Triplet<>(deviceIdToSessionTuple.first,
                                deviceIdToSessionTuple.second, topicToValue.second))
                );
        // Dead-session disconnects and explicit connect/disconnect messages arrive in one stream,
        // interleaved in arrival order.
        return Flowable.merge(deadSessions, connectsAndDisconnects);
    }

    /**
     * Listens for values of service properties which client devices updates.
     * @param address Address of remote device.
     * @return Flowable that emits DeviceServiceMessage object.
     */
    public Flowable<DeviceServiceMessage> listenServiceProperties(String address) {
        // Only the device id is fixed. Session, service and property segments match any word.
        return Single.just(MqttUtil.getDeviceIdFromAddress(address))
                .flatMapPublisher(deviceId -> mqtt.subscribeOn(MqttUtil.buildTopic(
                        Topic.SERVICE_PROPERTIES,
                        deviceId, Topic.WILDCARD_PLUS, Topic.WILDCARD_PLUS, Topic.WILDCARD_PLUS))
                        .map(topicMessage -> new DeviceServiceMessage(
                                deviceId,
                                Utils.getSubString(topicMessage.first, 6), // for getting sessionId
                                Utils.getSubString(topicMessage.first, 8), // for getting serviceId
                                Utils.getSpecificHierarchy(topicMessage.first, "properties/"), // for getting propertyId
                                topicMessage.second.getPayload())
                        )
                        .filter(dsm -> sessionWatcher.checkSession(dsm.getSessionId()))
                );
    }

    /**
     * Sends connection error code to the client.
     * @param address Address of remote device.
     * @param sessionId Id of gateway session.
     * @param errorCode Error code.
     * @return Completable which completes if the error sent successfully.
     */
    public Completable sendConnectionError(String address, String sessionId, int errorCode) {
        // The address is converted to a device id first. The error code is sent JSON-encoded.
        return Single.just(MqttUtil.getDeviceIdFromAddress(address))
                .flatMapCompletable(deviceId ->
                        mqtt.publishWithLog(MqttUtil.buildTopic(Topic.DEVICE_ERROR, deviceId, sessionId),
                                objectMapper.writeValueAsBytes(errorCode), false
                        ));
    }

    /**
     * Sends the connection status to the client.
     * @param address Address of remote device.
     * @param sessionId Id of gateway session.
     * @param status Connection status.
     * @return Completable which completes if the status sent successfully.
     */
    public Completable sendConnectionStatus(String address, String sessionId, String status) {
        // The status string is sent JSON-encoded, so it arrives quoted.
        return Single.just(MqttUtil.getDeviceIdFromAddress(address))
                .flatMapCompletable(deviceId ->
                        mqtt.publishWithLog(MqttUtil.buildTopic(Topic.DEVICE_CONNECTION_STATUS, deviceId, sessionId),
                                objectMapper.writeValueAsBytes(status), false
                        ));
    }

    /**
     * Sends service state to the client.
     * @param address Address of remote device.
     * @param sessionId Id of gateway session.
     * @param serviceId Id of service.
     * @param currentMode Name of the state topic.
     * @param state Service current state.
     * @return Completable which completes if the state sent successfully.
     */
    public Completable sendServiceState(String address, String sessionId, String serviceId, String currentMode, int state) {
        // Only the low byte of state is sent, so 300 arrives as 44.
        return mqtt.publishWithLog(MqttUtil.buildTopic(Topic.SERVICE_STATE, address, sessionId, serviceId, currentMode),
                new byte[]{(byte) state}, false);
    }

    /**
     * Sends gateway services to the client.
     * @param address Address of remote device.
     * @param sessionId Id of gateway session.
     * @param serviceMap Map with services and their values.
     * @return Completable which completes if the services sent successfully.
     */
    public Completable sendServices(String address, String sessionId, Map<String, byte[]> serviceMap) {
        // The map is stored on the device's connection before it is published. A device without a
        // recorded connection has no session to send it to, so nothing is published.
        return Single.just(MqttUtil.getDeviceIdFromAddress(address))
                .flatMapMaybe(deviceId -> Maybe.fromCallable(() -> connections.get(deviceId)))
                .doOnSuccess(deviceConnection -> deviceConnection.setServices(serviceMap))
                .flatMapCompletable(deviceConnection ->
                        mqtt.publishWithLog(MqttUtil.buildTopic(Topic.SERVICES, deviceConnection.getDeviceId(), sessionId),
                        objectMapper.writerFor(new ServicesTypeReference(this)).writeValueAsBytes(serviceMap), false));
    }

    /**
     * Sends values of device service to the client.
     * @param address Address of remote device.
     * @param sessionId Id of gateway session.
     * @param serviceId Id of service.
     * @param propertyId Id of service property.
     * @param body Service property value.
     * @return Completable which completes if the value sent successfully.
     */
    public Completable writeServiceProperties(String address,
                                              String sessionId,
                                              String serviceId,
                                              String propertyId,
                                              byte[] body) {
        return mqtt.publishWithLog(
                MqttUtil.buildTopic(Topic.SERVICE_PROPERTIES_RX, address, sessionId, serviceId, propertyId), body, false);
    }

    /**
     * Synchronized so creation, insertion and remove-when-empty cannot interleave between
     * messages. A disconnect for an unknown device changes nothing but is still returned.
     */
    private synchronized Pair<String, String> registerSession(Pair<String[], Boolean> topicToValue) {
        String[] topicHierarchy = topicToValue.first;
        DeviceConnection deviceConnection = connections.get(topicHierarchy[4]);
        if (topicToValue.second) {
            if (deviceConnection == null) {
                deviceConnection = new DeviceConnection(topicHierarchy[4]);
                connections.put(topicHierarchy[4], deviceConnection);
            }
            deviceConnection.addSessionId(topicHierarchy[6]);
        } else {
            if (deviceConnection != null) {
                deviceConnection.removeSessionId(topicHierarchy[6]);
                if (deviceConnection.getSessionIds().isEmpty()) {
                    connections.remove(topicHierarchy[4]);
                }
            }
        }
        return new Pair<>(topicHierarchy[4], topicHierarchy[6]);
    }

    /**
     * Always reports a disconnect for the dead session, and removes the device once no sessions
     * remain.
     */
    private synchronized Triplet<String, String, Boolean> dropSession(String deadSession, Map.Entry<String, DeviceConnection> entry) {
        entry.getValue().removeSessionId(deadSession);
        if (entry.getValue().getSessionIds().isEmpty()) {
            connections.remove(entry.getKey());
        }
        return new Triplet<>(entry.getKey(), deadSession, false);
    }
}
