/*
 * Links the MQTT broker to local BLE scanning and to per-device TransportBridge objects that join
 * a device with the parties asking to reach it. The gateway's own record is the user device whose
 * address equals the app UUID. Its pair token feeds init and every connect, and when it is absent
 * the listener gets notifyGatewayMissing. The shared state is the transportBridges map, the
 * services map, and brokerSubscription and internetStateSubscription, which are held only in
 * fields. Per-session listeners go through addDisposable instead. Callbacks reach the service only
 * through getInteractorListener.
 */
package com.quarera.gateway.domain.r4sgateway;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.core.util.ConnectionStates;
import com.quarera.gateway.core.util.Triplet;
import com.quarera.gateway.domain.BaseServiceInteractor;
import com.quarera.gateway.domain.entity.ScanResult;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.interfaces.MqttRepository;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.SystemResourcesRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayErrorHandler;
import com.quarera.gateway.domain.r4sgateway.errorhandling.MissingGatewayException;
import com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices.ResetService;
import com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices.Service;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.eclipse.paho.client.mqttv3.MqttException;

import timber.log.Timber;

/**
 * Lifecycle: attach inits the broker, each internet-up event rebuilds the broker subscription, and
 * each broker reconnect clears bridges and resubscribes device names, service requests, Bluetooth
 * tracking and connection requests.
 */
@PerGatewayService
public class GatewayInteractor extends BaseServiceInteractor<GatewayInteractorListener> {

    private final BluetoothRepository bluetoothRepository;
    private final MqttRepository mqttRepository;
    private final PreferenceRepository preferenceRepository;
    private final UserDeviceRepository userDeviceRepository;
    private final SystemResourcesRepository systemResourcesRepository;
    private final TransportBridgeFactory transportBridgeFactory;
    private final GatewayErrorHandler errorHandler;

    /**
     * Handlers keyed by service id. Only ResetService is registered, in the constructor, and
     * listenServiceRequests drops requests with any other id.
     */
    private final Map<String, Service> services = new HashMap<>();
    /**
     * Keyed by device address; entries leave on detach, on a bind error, and in
     * clearTransportBridges.
     */
    private final Map<String, TransportBridge> transportBridges = new ConcurrentHashMap<>();

    /**
     * Kept outside addDisposable; it is replaced on each internet-up event and disposed explicitly
     * in detach.
     */
    private Disposable brokerSubscription;
    /**
     * Also passed to addDisposable; the field lets publishScanResults dispose the previous scan
     * stream before it starts another.
     */
    private Disposable bleDeviceSubscription;
    private Disposable internetStateSubscription;

    @Inject
    public GatewayInteractor(BluetoothRepository bluetoothRepository,
                             MqttRepository mqttRepository,
                             PreferenceRepository preferenceRepository,
                             UserDeviceRepository userDeviceRepository,
                             SystemResourcesRepository systemResourcesRepository,
                             TransportBridgeFactory transportBridgeFactory,
                             GatewayErrorHandler errorHandler) {
        this.bluetoothRepository = bluetoothRepository;
        this.mqttRepository = mqttRepository;
        this.preferenceRepository = preferenceRepository;
        this.userDeviceRepository = userDeviceRepository;
        this.systemResourcesRepository = systemResourcesRepository;
        this.transportBridgeFactory = transportBridgeFactory;
        this.errorHandler = errorHandler;

        // The restart lambda reads getInteractorListener only when ResetService invokes it, so it
        // reaches the listener that attach installs later.
        services.put(ResetService.SERVICE_ID,
                new ResetService(ResetService.SERVICE_ID,
                        ResetService.SERVICE_UUID, systemResourcesRepository,
                        () -> getInteractorListener().restartGwService()));
    }

    /**
     * Only DISCONNECTED states pass. Each one notifies the listener, reloads the gateway record
     * and retries connect every 5 seconds with no limit; success emits CONNECTED. A missing record
     * or any other error ends this subscription, and only the next internet-up event builds a new
     * one.
     */
    private void connectToBroker() {
        brokerSubscription = mqttRepository.connectionState()
                .filter(state -> state == ConnectionStates.DISCONNECTED)
                .doOnNext(state -> getInteractorListener().notifyBrokerDisconnected())
                .flatMapMaybe(state -> userDeviceRepository.getUserDeviceByAddress(preferenceRepository.getAppUUID())
                        .switchIfEmpty(Maybe.error(new MissingGatewayException("Gateway does not exist"))))
                .flatMap(userDevice -> mqttRepository.connect(userDevice.mAddress,
                        userDevice.mPairToken)
                        .retryWhen(throwableFlowable -> throwableFlowable.flatMap(throwable -> Flowable.timer(5L, TimeUnit.SECONDS)))
                        .andThen(Flowable.just(ConnectionStates.CONNECTED))
                )
                .doOnError(throwable -> Timber.d(throwable.toString()))
                .subscribe(state -> {
                    // Runs before the listeners below restart, so the previous session's bridges
                    // are released and its disposables cleared instead of piling up across
                    // reconnects.
                    clearTransportBridges();
                    if (state == ConnectionStates.CONNECTED) {
                        Timber.d("Gateway state connected");
                        getInteractorListener().notifyBrokerConnected();
                        deliverDevices();
                        listenServiceRequests();
                        trackBluetoothState();
                        listenConnectionRequests();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // A missing gateway record is reported to the listener and other errors are
                    // only printed; either way the broker stream has ended.
                    if (throwable instanceof MissingGatewayException) {
                        getInteractorListener().notifyGatewayMissing();
                    }
                });
    }

    /**
     * Each request goes to the handler for its service id, and handler results are discarded.
     * onErrorResumeNext turns the first error into completion, so no more requests are served
     * until the next broker connect subscribes again.
     */
    private void listenServiceRequests() {
        addDisposable(mqttRepository.listenGatewayServicesRequest()
                .filter(message -> services.containsKey(message.getServiceId()))
                .flatMapMaybe(message -> services.get(message.getServiceId()).handle(message))
                .onErrorResumeNext(Flowable.empty())
                .subscribe(commands -> {}, Throwable::printStackTrace));
    }

    /**
     * Disposing first keeps a single scan stream when Bluetooth comes back on. Results are
     * published in groups of four: concatMap handles one group at a time and publishes its members
     * concurrently. A partial group waits, so with 10 results the last 2 wait for two more or for
     * the stream to end. Devices go out with an empty gateway id, and a failed publish is logged
     * under SCANNER and skipped.
     */
    private void publishScanResults() {
        if (bleDeviceSubscription != null) bleDeviceSubscription.dispose();
        // Emits nothing until both a device map and a scan result exist. After that each scan
        // result is tagged using the latest map, and each device-list change re-emits the last
        // result with its paired flag reset. The address lookup is an exact string match. Scan
        // errors go to errorHandler.handleScanError, and the scan resubscribes each time the
        // Flowable it returns emits.
        addDisposable(bleDeviceSubscription = Flowable.combineLatest(userDeviceRepository.getAllUserDevicesAndListenChanges()
                        .subscribeOn(Schedulers.io())
                        .flatMapSingle(userDevices -> Flowable.fromIterable(userDevices)
                                .toMap(userDevice -> userDevice.mAddress, userDevice -> userDevice.mPairToken)),
                bluetoothRepository.getScan()
                        .retryWhen(errorFlowable -> errorFlowable.flatMap(throwable -> errorHandler.handleScanError(throwable))),
                (pairTokens, scanResult) -> {
                    // a scanned device counts as paired when a user device holds a pair token for its address
                    scanResult.setPaired(pairTokens.get(scanResult.getAddress()) != null);
                    return scanResult;
                }
        ).onBackpressureBuffer()
                .buffer(4)
                .concatMap(scanResults -> Flowable.fromIterable(scanResults)
                        .flatMapCompletable(it -> mqttRepository.publishBleDevice(it.getName(), it.getAddress(), "", it.isOnline(), it.isPaired(), it.getRssi())
                                .onErrorResumeNext(error -> Completable.complete()
                                        .doOnComplete(() -> Timber.tag("SCANNER").d("warning: %s", error.getMessage())))).toFlowable()
                )
                .subscribe(o -> {}, Throwable::printStackTrace)
        );
    }

    /**
     * Only true values pass, so each switch-on rebuilds scan publishing and switch-off events are
     * ignored here.
     */
    private void trackBluetoothState() {
        addDisposable(systemResourcesRepository.trackBluetoothState()
                .filter(isEnabled -> isEnabled)
                .subscribe(__ -> publishScanResults(), Throwable::printStackTrace));
    }

    /**
     * An error ends this listener until the next broker connect subscribes it again.
     */
    private void listenConnectionRequests() {
        addDisposable(mqttRepository.waitForConnectionRequest()
                .subscribe(this::handleConnectionRequest, Throwable::printStackTrace));
    }

    /**
     * false values are dropped, so losing internet stops nothing here. Each return to true
     * disposes the current broker subscription and builds a new one.
     */
    private void trackInternetConnection() {
        internetStateSubscription = systemResourcesRepository.trackInternetConnectionState()
                .doOnNext(isConnected -> Timber.d("Connection state is %1$s", isConnected))
                .filter(isConnected -> isConnected)
                .doOnError(throwable -> Timber.d("error %1$s", throwable.toString()))
                .subscribe(
                        __ -> {
                            if (brokerSubscription != null) brokerSubscription.dispose();
                            connectToBroker();
                        }, Throwable::printStackTrace);
    }

    /**
     * super.detach runs first. Then the two field subscriptions are disposed, every bridge is
     * released and the broker is disconnected. One catch covers all three exception types, so a
     * throw from one step skips the steps after it. transportBridges itself is not emptied here.
     */
    @Override
    public void detach() {
        super.detach();
        try {
            if (internetStateSubscription != null) internetStateSubscription.dispose();
            if (brokerSubscription != null) brokerSubscription.dispose();
            for (TransportBridge transportBridge : transportBridges.values()) {
                transportBridge.release();
            }
            mqttRepository.disconnect();
        } catch (MqttException | RuntimeException | JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw scan stream, with no paired flag, no error handling through errorHandler and no
     * publishing.
     */
    public Flowable<ScanResult> scanBle() {
        return bluetoothRepository.getScan();
    }

    /**
     * super.attach comes first, so getInteractorListener is set before the callbacks below run.
     * Only after init completes with the gateway's pair token is the service marked running.
     * Device delivery and internet tracking start then, and internet tracking starts the broker
     * connection. If the record is missing, the listener is told and nothing else starts.
     */
    @Override
    public void attach(GatewayInteractorListener listener) {
        super.attach(listener);
        addDisposable(userDeviceRepository.getUserDeviceByAddress(preferenceRepository.getAppUUID())
                .switchIfEmpty(Maybe.error(new MissingGatewayException("Gateway does not exist")))
                .flatMapCompletable(userDevice -> mqttRepository.init(userDevice.mPairToken))
                .subscribe(() -> {
                    preferenceRepository.setGatewayServiceRunning(true);
                    deliverDevices();
                    trackInternetConnection();
                }, throwable -> {
                    if (throwable instanceof MissingGatewayException) {
                        getInteractorListener().notifyGatewayMissing();
                    } else {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Emits an address-to-name map on every device-list change, and a later device with the same
     * address overwrites an earlier one. It starts from attach and again after each broker
     * connect.
     */
    private void deliverDevices() {
        addDisposable(userDeviceRepository.getAllUserDevicesAndListenChanges()
                .flatMapSingle(userDevices -> Flowable.fromIterable(userDevices)
                        .toMap(userDevice -> userDevice.mAddress, userDevice -> userDevice.mName))
                .subscribeOn(Schedulers.io())
                .subscribe(mapAddressToName -> getInteractorListener().deliverDeviceAddressesAndNames(mapAddressToName),
                        Throwable::printStackTrace));
    }

    /**
     * Keeps the latest scan result of each address; ScanResultCollector reduces scans with it.
     */
    static void putScanResult(Map<String, ScanResult> scanResults, ScanResult scanResult) {
        scanResults.put(scanResult.getAddress(), scanResult);
    }

    /**
     * Synchronized on the interactor. It clears disposables, then releases every bridge and
     * empties the map, so the next connect request for any address builds a new bridge.
     */
    private synchronized void clearTransportBridges() {
        clearDisposables();
        for (TransportBridge tb : transportBridges.values()) {
            tb.release();
        }
        transportBridges.clear();
    }

    /**
     * getOne is the device address, getTwo the party to attach or detach, and getThree is true to
     * connect. With no bridge, a connect creates one and a disconnect is ignored. With a bridge, a
     * disconnect detaches and a connect attaches another party. For example, (A, X, true) then (A,
     * Y, true) creates A's bridge for X and then attaches Y.
     */
    private void handleConnectionRequest(Triplet<String, String, Boolean> request) {
        TransportBridge transportBridge = transportBridges.get(request.getOne());
        if (transportBridge == null && request.getThree()) {
            createTransportBridge(request.getOne(), request.getTwo());
        } else if (transportBridge != null && !request.getThree()) {
            detachFromTransportBridge(transportBridge, request.getOne(), request.getTwo());
        } else if (transportBridge != null && request.getThree()) {
            attachToTransportBridge(transportBridge, request.getTwo());
        }
    }

    /**
     * The bridge enters the map before binding, so a request for the same address that arrives
     * during binding attaches to it instead of creating a second one. Its Disposable is kept on
     * the bridge, not through addDisposable. A bind error removes the address, so the next connect
     * request starts a fresh bridge.
     */
    private void createTransportBridge(String deviceAddress, String connectTo) {
        TransportBridge newBridge = transportBridgeFactory.create(deviceAddress);
        transportBridges.put(deviceAddress, newBridge);
        newBridge.setDisposable(newBridge.bindTransports(connectTo)
                .subscribe(() -> {}, throwable -> {
                    Timber.e(throwable.getMessage());
                    transportBridges.remove(deviceAddress);
                }));
        Timber.tag("TransportBridge").d("new transportBridge %s", newBridge);
    }

    /**
     * The attach subscription goes through addDisposable, unlike the bridge's own bind
     * subscription.
     */
    private void attachToTransportBridge(TransportBridge transportBridge, String connectTo) {
        addDisposable(transportBridge.attach(connectTo).subscribe(() -> {}, Throwable::printStackTrace));
        Timber.tag("TransportBridge").d("attach to transportBridge %s", transportBridge);
    }

    /**
     * If the bridge reports no attached devices after the detach call, it is released and its
     * address removed, so a later connect request creates a new bridge.
     */
    private void detachFromTransportBridge(TransportBridge transportBridge, String deviceAddress, String disconnectFrom) {
        addDisposable(transportBridge.detach(disconnectFrom).subscribe(() -> {}, Throwable::printStackTrace));
        if (!transportBridge.hasAttachedDevices()) {
            Timber.tag("TransportBridge").d("remove transportBridge %s", transportBridge);
            transportBridge.release();
            transportBridges.remove(deviceAddress);
        }
    }
}
