/*
 * Bridges one BLE device, identified by its address, to remote clients over MQTT. attach and
 * bindTransports record a client address, announce "Connecting", join one shared BLE connection
 * built by connect, and publish the discovered services followed by "Connected". connect stores
 * the device's supported services in a shared map and runs each authenticator before it emits the
 * connection; bindTransports then relays assistant output to the attached clients and answers
 * their commands. The cached connection and the service map are reset when the connection ends,
 * detach only drops an address and announces the disconnect, and release disposes the subscription
 * stored by setDisposable.
 */
package com.quarera.gateway.domain.r4sgateway;

import com.polidea.rxandroidble2.RxBleConnection;
import com.quarera.gateway.core.util.Utils;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.AddedTokenRepository;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.interfaces.MqttRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayException;
import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;
import com.quarera.gateway.domain.r4sgateway.services.ServiceFactory;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.Authenticator;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.ClientFunctionalityAssistant;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.Response;
import com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices.Service;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import timber.log.Timber;

public class TransportBridge {

    private final String deviceAddress;
    private final MqttRepository mqttRepository;
    private final BluetoothRepository bluetoothRepository;
    private final UserDeviceRepository userDeviceRepository;
    private final AddedTokenRepository addedTokenRepository;

    /**
     * Clients that receive status updates and assistant output: entries are added by attach and
     * bindTransports, removed by detach, and read by reportError and the assistant broadcast.
     */
    private final Set<String> attachedAddresses = new HashSet<>();
    /**
     * Supported services of the connected device, keyed by service id; discoverServices fills the
     * map, and it is cleared when the shared connection ends.
     */
    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private Flowable<RxBleConnection> sharedConnection;
    private Disposable disposable;

    public TransportBridge(String deviceAddress,
                           MqttRepository mqttRepository,
                           BluetoothRepository bluetoothRepository,
                           UserDeviceRepository userDeviceRepository,
                           AddedTokenRepository addedTokenRepository) {

        this.deviceAddress = deviceAddress;
        this.mqttRepository = mqttRepository;
        this.bluetoothRepository = bluetoothRepository;
        this.userDeviceRepository = userDeviceRepository;
        this.addedTokenRepository = addedTokenRepository;
    }

    // Joins the colon-separated octets in reverse order, lower-cased.
    private String reverseMacAddress(String address) {
        String[] addressBytes = address.split(":");
        StringBuilder sb = new StringBuilder();
        // Walks from the last octet back to the first, so "AA:BB:CC:DD:EE:FF" becomes
        // "ffeeddccbbaa".
        for (int i = addressBytes.length; i != 0; --i) {
            sb.append(addressBytes[i - 1]);
        }
        return sb.toString().toLowerCase();
    }

    private Completable sendServices(String address) {
        // Reads the service map when subscribed, so it only has content after connect() has
        // emitted; "Connected" is sent after the id-to-UUID-bytes map has been published.
        return Flowable.fromIterable(services.values())
                .toMap(Service::getServiceId, s -> Utils.getBytesFromUUID(s.getUUID()))
                .flatMapCompletable(services -> mqttRepository.sendServices(deviceAddress, address, services))
                .andThen(sendStatus(address, "Connected"));
    }

    Completable attach(String address) {
        Timber.d("attach %1$s, %2$s", address, this);
        // connect() is called while this chain is assembled, so the shared flow exists before any
        // subscription; firstElement takes one connection and then cancels its subscription, and
        // unlike bindTransports no client messages are relayed.
        return Single.just(address)
                .doOnSuccess(attachedAddresses::add)
                .flatMapCompletable(s -> sendStatus(s, "Connecting")).andThen(connect()).firstElement()
                .flatMapCompletable(__ -> sendServices(address));
    }

    Completable bindTransports(String address) {
        Timber.d("bindTransports %1$s, %2$s", address, this);
        return Single.just(address)
                .doOnSuccess(attachedAddresses::add)
                .flatMapCompletable(s -> sendStatus(s, "Connecting")).andThen(connect())
                .flatMapCompletable(s -> Completable.mergeArray(
                        sendServices(address),
                        relayClientMessages()))
                .onErrorResumeNext(this::reportError);
    }

    /**
     * Synchronized so that concurrent callers receive the same cached flow instead of each opening
     * its own BLE connection.
     */
    private synchronized Flowable<RxBleConnection> connect() {
        if (sharedConnection != null) {
            return sharedConnection;
        }

        // Runs authenticate for all Authenticator services at once, ignores their results, and
        // emits the connection only after every one has completed; a single failure fails the
        // whole connection flow.
        Function<RxBleConnection, SingleSource<RxBleConnection>> authenticator = connection ->
                Flowable.fromIterable(services.values())
                        .filter(s -> s instanceof Authenticator)
                        .cast(Authenticator.class)
                        .flatMapMaybe(this::authenticate)
                        .ignoreElements()
                        .toSingleDefault(connection);

        // replay(1).refCount() shares one connection among subscribers, hands the latest
        // connection to late subscribers and disconnects when the last one leaves; the doFinally
        // steps then drop the cache and the services, so the next connect() rediscovers them.
        return sharedConnection = bluetoothRepository.connectDevice(deviceAddress)
                .flatMapSingle(this::discoverServices)
                .flatMapSingle(authenticator)
                .doFinally(() -> sharedConnection = null)
                .doFinally(services::clear)
                .replay(1).refCount();
    }

    Completable detach(String address) {
        Timber.d("detach %1$s, %2$s", address, this);
        // Removed at call time rather than on subscription, so reportError and broadcasts stop
        // reaching this address even if the returned Completable is never subscribed; the BLE
        // connection is left untouched.
        attachedAddresses.remove(address);
        return mqttRepository.sendConnectionStatus(deviceAddress, address, "Disconnecting")
                .andThen(mqttRepository.sendConnectionStatus(deviceAddress, address, "Disconnected"));
    }

    private Completable relayClientMessages() {

        // Assistant output uses the reversed, lower-cased device MAC as the device id, whereas
        // command replies reuse the ids carried by the incoming message.
        BiFunction<ClientFunctionalityAssistant.AssistantResponse, String, CompletableSource> sendClientResponse = (response, address) -> mqttRepository
                .sendToRemoteClient(
                        reverseMacAddress(deviceAddress),
                        address,
                        response.getServiceId(),
                        response.getServiceSpecificHierarchy(),
                        response.getBytes());

        // A service that takes longer than one second yields no response instead of an error, so
        // one slow reply does not end the relay; neither does a command for a service the device
        // does not have.
        Function<DeviceServiceMessage, Publisher<Response>> handleDeviceMessage = m ->
                Maybe.fromCallable(() -> services.get(m.getServiceId()))
                        .flatMap(service -> service.handle(m))
                        .toFlowable()
                        .timeout(1, TimeUnit.SECONDS, Flowable.empty());

        Function<Response, CompletableSource> sendMqtt = r -> {
            DeviceServiceMessage message = r.getMessage();
            return mqttRepository.sendToRemoteClient(
                    message.getDeviceId(),
                    message.getSessionId(),
                    message.getServiceId(),
                    r.getServiceSpecificHierarchy(),
                    r.getResponse());
        };

        // Merges two independent streams: assistant output, sent to every address attached when
        // each response arrives, and MQTT commands for this device, each answered back to the
        // device and session that sent it.
        return Completable.mergeArray(
                Flowable.fromIterable(services.values())
                        .filter(s -> s instanceof ClientFunctionalityAssistant)
                        .cast(ClientFunctionalityAssistant.class)
                        .flatMap(ClientFunctionalityAssistant::startAssist)
                        .flatMapCompletable(r -> Flowable.fromIterable(attachedAddresses)
                                .flatMapCompletable(s -> sendClientResponse.apply(r, s))),

                mqttRepository.listenRemoteClientCommands(deviceAddress)
                        .doOnNext(m -> Timber.tag("TransportBridge queue").d("mqtt req %1$s, %2$s, %3$s, %4$s",
                                m.getSessionId(), m.getServiceId(), m.getServiceSpecificHierarchy(),
                                Thread.currentThread().toString()))
                        .flatMap(handleDeviceMessage)
                        .flatMapCompletable(sendMqtt));
    }

    synchronized void release() {
        Timber.d("release %1$s", this);
        // Does nothing until setDisposable has been called; the field is not cleared, so a second
        // release calls dispose on the same subscription again.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private Completable reportError(Throwable th) {
        // Each attached client receives an error code, which is the GatewayException's own code or
        // ERSP_ERROR_INTERNAL for any other throwable, and then "Disconnected"; the original error
        // is re-emitted afterwards, so subscribers still fail.
        return Flowable.fromIterable(attachedAddresses).flatMapCompletable(address -> mqttRepository
                .sendConnectionError(
                        deviceAddress,
                        address,
                        th instanceof GatewayException ? ((GatewayException) th).getErrorCode()
                                : GatewayException.ERSP_ERROR_INTERNAL)
                .andThen(sendStatus(address, "Disconnected"))
        ).andThen(Completable.error(th));
    }

    private Single<RxBleConnection> discoverServices(RxBleConnection connection) {
        BiFunction<Integer, UUID, Service> toService = (serviceId, uuid) ->
                ServiceFactory.getService(serviceId, uuid, bluetoothRepository, connection);
        // Unsupported UUIDs are dropped, and a later service with the same id replaces the earlier
        // one in the map; the connection is emitted only after every supported service has been
        // stored.
        return bluetoothRepository.getBleServices(connection)
                .filter(pair -> ServiceFactory.isSupportedService(pair.second))
                .map(pair -> toService.apply(pair.first, pair.second))
                .doOnNext(service -> services.put(service.getServiceId(), service))
                .ignoreElements()
                .toSingleDefault(connection);
    }

    private Maybe<Integer> authenticate(Authenticator authenticator) {
        // Authenticates with a fresh token and stores it once the device accepts it.
        Function<byte[], Maybe<Integer>> auth =
                t -> authenticator.auth(t).toMaybe()
                        .flatMap(result -> addedTokenRepository
                                .save(deviceAddress, t)
                                .andThen(Maybe.just(result)));

        // A stored device with a valid pair token authenticates with that token. Otherwise a new
        // token is written into the device and used, and once the device accepts it the device is
        // saved with LOCAL_STATE_UPDATE. When no device is stored, the fallback below
        // authenticates instead.
        return userDeviceRepository.getUserDeviceByAddress(deviceAddress.toUpperCase())
                .flatMapSingleElement(device -> hasValidPairToken(device) ? authenticator.auth(device.mPairToken) : authenticator.auth(device.mPairToken = Utils.generateToken(UserDevice.ORDINARY_DEVICE_TOKEN_SIZE)).flatMap(result -> {
                    device.mLocalState = UserDevice.LOCAL_STATE_UPDATE;
                    return userDeviceRepository.createOrUpdateUserDevice(device).toSingleDefault(result);
                }))
                .switchIfEmpty(Maybe.just(Utils.generateToken(UserDevice.ORDINARY_DEVICE_TOKEN_SIZE)).flatMap(auth));
    }

    private Completable sendStatus(String address, String status) {
        return mqttRepository.sendConnectionStatus(deviceAddress, address, status);
    }

    private boolean hasValidPairToken(UserDevice device) {
        // A token is valid only if it is present and exactly ORDINARY_DEVICE_TOKEN_SIZE bytes
        // long; a null token or a token of any other length triggers regeneration.
        return device.mPairToken != null && device.mPairToken.length == UserDevice.ORDINARY_DEVICE_TOKEN_SIZE;
    }

    void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    boolean hasAttachedDevices() {
        return !attachedAddresses.isEmpty();
    }
}
