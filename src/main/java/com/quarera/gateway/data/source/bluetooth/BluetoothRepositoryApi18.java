package com.quarera.gateway.data.source.bluetooth;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleGattException;
import com.quarera.gateway.domain.entity.ScanResult;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

/**
 * Pauses the shared scan while a connection is being set up and restarts it once the connection
 * emits or fails.
 */
public class BluetoothRepositoryApi18 extends BluetoothRepositoryImpl {


    /*
     signal emitters that are used to restart and stop the scan around connection attempts.
    */
    private Consumer<Object> startEmitter;
    private Consumer<Object> stopEmitter;
    /*
    scanTrigger emits a value when it gets a subscription and again on every start signal, each one delayed by a second.
    stopSignal emits when a connection is about to be established.
     */
    private final Flowable<Object> scanTrigger = Flowable
            .create(e -> {
                        // Set only when scanTrigger is subscribed, so connectDevice needs the scan
                        // from getScan to be subscribed first. Each resubscription replaces the
                        // emitter and fires an immediate start.
                        startEmitter = e::onNext;
                        startEmitter.accept(void.class); }
                    , BackpressureStrategy.BUFFER)
            .flatMap(o -> Flowable.timer(1, TimeUnit.SECONDS).map(new TimerResultFunction(o)));
    /**
     * takeUntil subscribes here once per scan round, so stopEmitter always points at the most
     * recent round's subscriber.
     */
    private final Flowable<Object> stopSignal = Flowable
            .create(e -> stopEmitter = e::onNext, BackpressureStrategy.BUFFER);

    public BluetoothRepositoryApi18(RxBleClient bleClient, DeviceConnectionStateWatcher connectionWatcher, GlobalBleScanCache scanCache) {
        super(bleClient, connectionWatcher, scanCache);
    }

    @Override
    public synchronized Flowable<ScanResult> getScan() {
        // Every caller gets the same shared flowable. synchronized keeps concurrent callers from
        // building two.
        if (scanFlowable != null) return scanFlowable;

        // Each start signal opens a new scan in place of a running one, so one scan runs at a time
        // and ends on the stop signal. A minute without results raises TimeoutException, and retry
        // resubscribes scanTrigger, which starts a new scan after one second.
        return scanFlowable = scanTrigger
                .switchMap(o -> bleClient
                        .scanBleDevices(scanSettings,scanFilter) // we need to scan continuously, so we use observable for that source
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .timeout(1, TimeUnit.MINUTES)
                        .takeUntil(stopSignal))
                .retry(throwable -> throwable instanceof TimeoutException)
                .onBackpressureDrop()
                // following operators run on the single scheduler
                .observeOn(scheduler)
                // we need to group by address because we sample each device separately. See next operator
                .groupBy(scanResult -> scanResult.getBleDevice().getMacAddress().toUpperCase())
                .flatMap(grouped -> grouped

                        /*
                         the scan returns results one by one, many of them from the same device.
                         we take the latest result of each device every 5 seconds and put it into the cache;
                         if there is no new result within 20 seconds, the device is removed from the global cache.
                         */
                        .sample(5000, TimeUnit.MILLISECONDS)
                        .map(this::toScanResult)
                        .doOnNext(scanCache::addScanResult)
                        .timeout(20 * 1000, TimeUnit.MILLISECONDS, this.removeByAddress(grouped.getKey()))
                )
                /*
                Use publish to share one scan between all subscribers.
                 */
                .publish().refCount();

    }

    /**
     * Order matters here. The stop signal fires on subscribe, then a 2 second wait, then the
     * connect attempt. The first failure waits 1 s and retries; the second failure is passed on.
     * The scan is restarted on the first connection or on an error, but not on cancel. The watcher
     * gets state 1 on subscribe, 2 on connection, and 3 on termination or cancel.
     */
    @Override
    public synchronized Flowable<RxBleConnection> connectDevice(String address) {
        /*
         We stop the scan before connecting, wait for 2 seconds and then get the device, subscribe on the main
         thread to get the connection and retry once after a second on an error
        */
        return Flowable.timer(2, TimeUnit.SECONDS)
                .doOnSubscribe(subscription ->
                    stopEmitter.accept(void.class)
                )
                .flatMap(aLong -> bleClient
                        .getBleDevice(address.toUpperCase()) // macaddress
                        .establishConnection(/*autoconnect*/ false) // true means wait untill ble connect to device. maybe unusable connection
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .retryWhen(errors -> errors
                                .zipWith(Observable.range(0, 2), ((Throwable thr, Integer retryCount) -> retryCount == 0 ? Observable.timer(1, TimeUnit.SECONDS) : Observable.<Long>error(thr)))
                                .flatMap(RetryObservableFunction.INSTANCE)
                        )
                        .toFlowable(BackpressureStrategy.BUFFER))
                .onErrorResumeNext(throwable -> {
                    // GATT and disconnect errors become GatewayException(98); anything else
                    // becomes GatewayException(3).
                    if (throwable instanceof BleGattException)
                        return Flowable.error(new GatewayException(GatewayException.ERSP_ERROR_CONNECTION));
                    if (throwable instanceof BleDisconnectedException)
                        return Flowable.error(new GatewayException(GatewayException.ERSP_ERROR_CONNECTION));
                    return Flowable.error(new GatewayException(GatewayException.ERSP_ERROR_INTERNAL));
                })
                .doOnNext(rxBleConnection -> startEmitter.accept(void.class))
                .doOnError(rxBleConnection -> startEmitter.accept(void.class))
                .doOnSubscribe(subscription -> connectionWatcher.notifyConnectionStateChanged(address,1))
                .doOnNext( rxBleConnection -> connectionWatcher.notifyConnectionStateChanged(address,2))
                .doOnNext(rxBleConnection -> Timber.tag("TransportBridge").d("ble connectDevice " + rxBleConnection))
                .doOnNext(rxBleConnection -> Timber.tag("SOURCE ble").d("connection established for address %s", address))
                .doOnTerminate(() -> connectionWatcher.notifyConnectionStateChanged(address,3))
                .doOnCancel(() -> connectionWatcher.notifyConnectionStateChanged(address,3))
                .doOnTerminate(() -> Timber.tag("TransportBridge").d("ble connection terminated "))
                .doOnError(throwable -> Timber.tag("TransportBridge").d("ble error " + throwable))
                .doOnTerminate(() -> Timber.tag("SOURCE ble").d("connection terminated for address %s", address));


    }


}
