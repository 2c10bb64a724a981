/*
 * Adapts the domain MqttRepository interface onto SGateway. connect and init turn raw key bytes
 * into lowercase hex strings before passing them on. Most send methods forward to the gateway and
 * attach debug logging that runs only after the returned Completable completes. Listening methods
 * return the gateway's streams as they are, except waitForConnectionRequest, which shares one
 * upstream subscription among its subscribers. The injected gateway is the only state, so call
 * order is set by what SGateway expects.
 */
package com.quarera.gateway.data.source.mqtt;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.core.util.Triplet;
import com.quarera.gateway.data.source.mqtt.base.MqttUtil;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.SGateway;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan.ScannedDevice;
import com.quarera.gateway.domain.interfaces.MqttRepository;
import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;
import com.quarera.gateway.domain.r4sgateway.model.Message;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.paho.client.mqttv3.MqttException;

import timber.log.Timber;

@PerGatewayService
public class MqttRepositoryImpl implements MqttRepository {
    private final SGateway gateway;

    @Inject
    public MqttRepositoryImpl(SGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Completable connect(String gatewayId, byte[] privateKey) {
        // Each byte becomes two lowercase hex digits, for example {0x0A, 0xFF} gives "0aff". A
        // null key becomes an empty string instead of throwing.
        String privateKeyHex = MqttUtil.byteArrayToHexString(privateKey);
        return gateway.connect(gatewayId, privateKeyHex);
    }

    @Override
    public Flowable<Integer> connectionState() {
        return gateway.connectionState();
    }

    @Override
    public void disconnect() throws JsonProcessingException, MqttException {
        gateway.disconnect();
    }

    @Override
    public Completable init(byte[] publicKey) {
        // Uses the same hex conversion as connect, so {0x01} is passed on as "01".
        return gateway.init(MqttUtil.byteArrayToHexString(publicKey));
    }

    @Override
    public Flowable<Message> listenGatewayServicesRequest() {
        return gateway.listenGatewayServicesRequest();
    }

    @Override
    public Flowable<DeviceServiceMessage> listenRemoteClientCommands(String token) {
        return gateway.listenRemoteClientCommands(token);
    }

    @Override
    public Completable publishBleDevice(String macAddress, String name,
                                        String type, boolean isBonded, boolean ppEnabled, int rssi) {
        // Fields go into ScannedDevice in constructor order. isBonded and ppEnabled are both
        // boolean, so swapping them would still compile.
        return gateway.sendScannedDevice(
                new ScannedDevice(macAddress, name, type, isBonded, ppEnabled, rssi));
    }

    @Override
    public Completable sendConnectionError(String deviceId, String gatewayId, int error) {
        // doOnComplete logs only after success. On error nothing is logged here and the error goes
        // on to the subscriber.
        return gateway.sendConnectionError(deviceId, gatewayId, error)
                .doOnComplete(() -> {
                    Timber.tag("SOURCE mqtt  " + gatewayId).d("error code %1$d is sent", error);
                });
    }

    @Override
    public Completable sendConnectionStatus(String gatewayId, String connId, String brokerId) {
        return gateway.sendConnectionStatus(gatewayId, connId, brokerId)
                .doOnComplete(() -> {
                    Timber.tag("SOURCE mqtt " + connId).d("status %1$s is sent", brokerId);
                });
    }

    @Override
    public Completable sendServiceError(String gatewayId, String connId, String rcId, String sId, int error) {
        // Unlike the other send methods, this one attaches no completion log.
        return gateway.sendServiceError(gatewayId, connId, rcId, sId, error);
    }

    @Override
    public Completable sendServices(String deviceId, String sessionId, Map<String, byte[]> services) {
        return gateway.sendServices(deviceId, sessionId, services)
                .doOnComplete(() -> {
                    // Map.toString prints each byte[] value as a Java array identity string, not
                    // its contents.
                    Timber.tag("SOURCE mqtt " + sessionId).d("service %1$s is sent", services.toString());
                });
    }

    @Override
    public Completable sendToRemoteClient(String token, String deviceId, String serviceId,
                                          String remoteClient, byte[] packet) {
        return gateway.sendToRemoteClient(token, deviceId, serviceId, remoteClient, packet)
                .doOnComplete(() -> {
                    // Arrays.toString prints signed decimal bytes, for example [-1, 16] for 0xFF
                    // 0x10.
                    Timber.tag("SOURCE mqtt " + deviceId).d("packet was sent %1$s", Arrays.toString(packet));
                });
    }

    @Override
    public Flowable<Triplet<String, String, Boolean>> waitForConnectionRequest() {
        // publish().refCount() makes all subscribers share one upstream subscription, so the
        // doOnNext log prints once per request, not once per subscriber. The upstream starts with
        // the first subscriber and is disposed when the last one leaves. A later subscriber starts
        // it again.
        return gateway.waitForConnectionRequest()
                .doOnNext(c -> Timber.tag("SOURCE mqtt").d("connection request " + c))
                .publish()
                .refCount();
    }
}
