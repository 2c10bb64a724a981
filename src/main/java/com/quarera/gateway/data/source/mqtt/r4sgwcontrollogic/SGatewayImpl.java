/*
 * Implements the gateway protocol over one MqttCore. init hands the broker address and device id
 * to MqttCore. connect chains the MQTT connect, the info publish and the services publish, then
 * starts session tracking. Per-device traffic is delegated to DeviceConnectionWatcher, scan
 * results go to ScanLogic and dead sessions come from SessionWatcher. disconnect undoes connect:
 * it disposes session tracking, publishes an empty info payload and closes the client.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.core.util.CborUtil;
import com.quarera.gateway.core.util.Triplet;
import com.quarera.gateway.core.util.Utils;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;
import com.quarera.gateway.data.source.mqtt.base.MqttUtil;
import com.quarera.gateway.data.source.mqtt.base.Topic;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.deviceconnection.DeviceConnectionWatcher;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan.ScanLogic;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan.ScannedDevice;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher;
import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;
import com.quarera.gateway.domain.r4sgateway.model.Message;
import com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices.ResetService;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * This class contains the protocol for communication with the gateway service.
 */
@PerGatewayService
public class SGatewayImpl implements SGateway {
    private final MqttCore mqtt;
    private final ScanLogic scanLogic;
    private final SessionWatcher sessionWatcher;
    private final DeviceConnectionWatcher deviceConnectionWatcher;
    private final ObjectMapper objectMapper;
    private final String applicationId;
    private final int versionCode;
    private final String mqttBroker;
    /**
     * Gateway-level services published on the gateway services topic. The constructor seeds it
     * with a single "reset" entry that holds the reset service UUID as bytes.
     */
    private Map<String, byte[]> services = new HashMap<>();
    /**
     * Set only by startSessionTracking after connect completes. It stays null before that, which
     * is why disconnect checks it.
     */
    private Disposable sessionSubscription;

    @Inject
    public SGatewayImpl(MqttCore mqtt, ScanLogic scanLogic,
                        SessionWatcher sessionWatcher, DeviceConnectionWatcher deviceConnectionWatcher,
                        ObjectMapper objectMapper,
                        @Named("APPLICATION_ID") String applicationId,
                        @Named("VERSION_CODE") int versionCode,
                        @Named("MQTT_BROKER") String mqttBroker) {
        this.mqtt = mqtt;
        this.scanLogic = scanLogic;
        this.sessionWatcher = sessionWatcher;
        this.deviceConnectionWatcher = deviceConnectionWatcher;
        this.objectMapper = objectMapper;
        this.applicationId = applicationId;
        this.versionCode = versionCode;

        // Filled during construction, so every later publishServices call includes the reset
        // entry.
        services.put("reset", Utils.getBytesFromUUID(ResetService.SERVICE_UUID));

        this.mqttBroker = mqttBroker;
    }

    /**
     * The firmware string joins the application id and the version code. For example, id "app"
     * with version 12 gives "app:12". Locale.ENGLISH keeps the digits as ASCII on any device
     * locale.
     */
    private Completable publishInfo(String identifier) {
        return mqtt.publish(Topic.INFO,
                CborUtil.writeAsBytes(objectMapper,
                        new GatewayModel(identifier,
                                String.format(Locale.ENGLISH, "%1$s:%2$d", applicationId, versionCode))),
                true);
    }

    /**
     * The anonymous TypeReference gives the writer the full Map<String, byte[]> type instead of
     * the erased Map type.
     */
    private Completable publishServices() {
        return mqtt.publish(Topic.GATEWAY_SERVICES,
                CborUtil.writeTyped(objectMapper, services, new TypeReference<Map<String, byte[]>>() {
                }),
                true);
    }

    /**
     * Completion is ignored and errors are only printed. The handle is kept so that disconnect can
     * dispose it.
     */
    private void startSessionTracking() {
        sessionSubscription = sessionWatcher.trackSessions()
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    @Override
    public Completable connect(String identifier, String deviceId) {
        // andThen starts each step only after the previous one completes. If the connect or a
        // publish fails, doOnComplete never fires and session tracking does not start.
        return mqtt.connect(deviceId)
                .andThen(publishInfo(identifier))
                .andThen(publishServices())
                .doOnComplete(this::startSessionTracking);
    }

    @Override
    public Flowable<Integer> connectionState() {
        return mqtt.connectionState();
    }

    @Override
    public void disconnect() throws MqttException {
        // Null when connect never completed, so there is nothing to dispose.
        if (sessionSubscription != null) {
            sessionSubscription.dispose();
        }
        // The empty payload on the info topic is awaited with blockingAwait before the client
        // disconnects, so the caller's thread waits for it.
        mqtt.publish(Topic.INFO, new byte[]{}, 0, true, true)
                .blockingAwait();
        mqtt.disconnect();
    }

    @Override
    public Completable init(String deviceId) {
        return mqtt.init(mqttBroker, deviceId);
    }

    @Override
    public Flowable<String> listenDeadSessions() {
        return sessionWatcher.listenDeadSessions();
    }

    @Override
    public Flowable<Message> listenGatewayServicesRequest() {
        // The service id comes from the topic string through getSubString with 4, and the property
        // id from the part after "control/". A change to the control topic layout must keep both
        // in step.
        return mqtt.subscribeOn(Topic.GATEWAY_SERVICES_CONTROL)
                .map(topicMessage -> new Message(
                        Utils.getSubString(topicMessage.first, 4), // for getting of serviceId
                        Utils.getSpecificHierarchy(topicMessage.first, "control/"), // for getting of propertyId
                        topicMessage.second.getPayload())
                );
    }

    @Override
    public Flowable<DeviceServiceMessage> listenRemoteClientCommands(String address) {
        return deviceConnectionWatcher.listenServiceProperties(address);
    }

    @Override
    public Completable sendConnectionError(String address, String sessionId, int errorCode) {
        return deviceConnectionWatcher.sendConnectionError(address, sessionId, errorCode);
    }

    @Override
    public Completable sendConnectionStatus(String address, String sessionId, String status) {
        return deviceConnectionWatcher.sendConnectionStatus(address, sessionId, status);
    }

    @Override
    public Completable sendScannedDevice(ScannedDevice scannedDevice) {
        return scanLogic.publishBleDevice(scannedDevice);
    }

    @Override
    public Completable sendServiceError(String address, String sessionId, String serviceUUID, String type, int state) {
        return deviceConnectionWatcher.sendServiceState(address, sessionId, serviceUUID, type, state);
    }

    @Override
    public Completable sendServices(String address, String sessionId, Map<String, byte[]> serviceMap) {
        return deviceConnectionWatcher.sendServices(address, sessionId, serviceMap);
    }

    @Override
    public Completable sendToRemoteClient(String address, String sessionId, String serviceId, String propertyId, byte[] body) {
        return deviceConnectionWatcher.writeServiceProperties(address, sessionId, serviceId, propertyId, body);
    }

    @Override
    public Flowable<Triplet<String, String, Boolean>> waitForConnectionRequest() {
        // The raw stream carries device ids. They are turned into addresses here, so callers deal
        // with addresses on both the receive and send paths.
        return deviceConnectionWatcher.listenForConnection().map(this::toAddressedTriplet);
    }

    /**
     * Only the first element changes. The session id and the connect flag pass through as they
     * are.
     */
    private Triplet<String, String, Boolean> toAddressedTriplet(Triplet<String, String, Boolean> deviceIdToSessionTuple) {
        return new Triplet<>(MqttUtil.getAddressFromDeviceId(deviceIdToSessionTuple.getOne()),
                deviceIdToSessionTuple.getTwo(), deviceIdToSessionTuple.getThree());
    }
}
