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

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

/**
 * Connects without pausing the scan. The scan is started once, after a 1 second timer.
 */
public class BluetoothRepositoryApi21 extends BluetoothRepositoryImpl {

    public BluetoothRepositoryApi21(RxBleClient bleClient, DeviceConnectionStateWatcher connectionWatcher, GlobalBleScanCache scanCache) {
        super(bleClient, connectionWatcher, scanCache);
    }

    @Override
    public Flowable<RxBleConnection> connectDevice(String address) {
        // On the first connection error it waits one second and resubscribes. The second error
        // goes through. The watcher gets state 1 on subscribe, 2 on each connection, and 3 on
        // termination or cancel.
        return bleClient
                .getBleDevice(address.toUpperCase()) // macaddress
                .establishConnection(/*autoconnect*/ false) // true means wait untill ble connect to device. maybe unusable connection
                .subscribeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors
                        .zipWith(Observable.range(0, 2), (throwable, retryCount) -> retryCount == 0 ? Observable.timer(1, TimeUnit.SECONDS) : Observable.<Long>error(throwable))
                        .flatMap(ObservableSourceCastFunction.INSTANCE)
                )
                .toFlowable(BackpressureStrategy.BUFFER)
                .onErrorResumeNext(throwable -> {
                    // GATT and disconnect errors map to GatewayException(98); any other error maps
                    // to GatewayException(3).
                    if (throwable instanceof BleGattException)
                        return Flowable.error(new GatewayException(GatewayException.ERSP_ERROR_CONNECTION));
                    if (throwable instanceof BleDisconnectedException)
                        return Flowable.error(new GatewayException(GatewayException.ERSP_ERROR_CONNECTION));
                    return Flowable.error(new GatewayException(GatewayException.ERSP_ERROR_INTERNAL));
                })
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

    @Override
    public synchronized Flowable<ScanResult> getScan() {

        // Later callers share the same flowable. Only the first call builds it.
        if (scanFlowable != null) return scanFlowable;

        // The timeout sits after flatMap, so a full minute with no result from any device raises
        // TimeoutException. retry then restarts from the 1 second timer.
        return scanFlowable = Flowable.timer(1, TimeUnit.SECONDS)
                .flatMap(o -> bleClient
                        .scanBleDevices(scanSettings, scanFilter) // we need to scan continuously, so we use observable for that source
                        .toFlowable(BackpressureStrategy.BUFFER))
                .timeout(1, TimeUnit.MINUTES)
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


}
