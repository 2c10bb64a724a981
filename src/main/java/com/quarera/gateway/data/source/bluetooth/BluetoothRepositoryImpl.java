/*
 * Base for the BLE repositories, holding the client, connection watcher, scan cache, single-thread
 * scheduler and scan settings that subclasses use to build their scans. It converts library scan
 * results into domain ScanResult objects, authorizes a connection by listening on one
 * characteristic while writing the auth frame to another, and lists discovered services with their
 * positions. removeByAddress gives subclasses a fallback stream that drops a silent device from
 * the cache.
 */
package com.quarera.gateway.data.source.bluetooth;

import android.bluetooth.BluetoothGattService;

import androidx.core.util.Pair;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.quarera.gateway.domain.entity.ScanResult;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.UUID;

import timber.log.Timber;

public abstract class BluetoothRepositoryImpl implements BluetoothRepository {
    /**
     * Characteristic that authorizeOnDevice subscribes to for the auth reply.
     */
    private static final UUID notifyUuid=UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Characteristic that authorizeOnDevice writes the auth frame to.
     */
    private static final UUID writeUuid=UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final byte [] UART_SERVICE_UUID={0x6e,0x40,0x00,0x01,(byte)0xb5,(byte)0xa3,(byte)0xf3,(byte)0x93,(byte)0xe0,(byte)0xa9,(byte)0xe5,0x0e,0x24,(byte)0xdc,(byte)0xca,(byte)0x9e};

    final RxBleClient bleClient;
    final DeviceConnectionStateWatcher connectionWatcher;
    final GlobalBleScanCache scanCache;
    /**
     * One shared worker thread, so cache updates from the scan chains and removals from
     * removeByAddress run one after another.
     */
    final Scheduler scheduler = Schedulers.single();
    final ScanSettings scanSettings;
    final ScanFilter scanFilter;
    // cached scan flowable, returned to every caller instead of starting a new scan
    Flowable<ScanResult> scanFlowable;


    public BluetoothRepositoryImpl(RxBleClient bleClient, DeviceConnectionStateWatcher connectionWatcher, GlobalBleScanCache scanCache) {
        this.bleClient = bleClient;
        this.connectionWatcher = connectionWatcher;
        this.scanCache=scanCache;
        scanSettings=new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
        ScanFilter.Builder scanFilterBuilder=new ScanFilter.Builder();
        // A filter built with no criteria matches every device, so the scan reports all nearby
        // devices.
        scanFilter=scanFilterBuilder.build();
    }


    /**
     * The name comes from the device if set, else the trimmed scan-record name, else a single
     * space; for example, a null device name and record name "Sensor  " give "Sensor". The flag is
     * true here and false in removeByAddress.
     */
    ScanResult toScanResult(com.polidea.rxandroidble2.scan.ScanResult scanResult) {
        return new ScanResult(
                scanResult.getBleDevice().getName() != null
                        ? scanResult.getBleDevice().getName()
                        : scanResult.getScanRecord().getDeviceName() != null
                        ? scanResult.getScanRecord().getDeviceName().trim()
                        : " ",
                scanResult.getBleDevice().getMacAddress(),
                scanResult.getRssi(),
                true
        );
    }





    /**
     * On connected device:
     * 1) start listening to RX
     * 2) send send auth command
     * 3) validate response auth response
     *
     *
     */
    @Override
    public Single<Integer> authorizeOnDevice(RxBleConnection connection, byte[] authKey) {
        // zipWith subscribes to the notifications before the write and pairs the first reply with
        // the write result. Because the write emits once and completes, only one pair is produced.
        // A reply with a zero byte 3 becomes GatewayException AUTH_ERROR; otherwise byte 3 is
        // returned, e.g. 1 gives 1.
        return listen(notifyUuid ,connection)              // starts listening first
                .zipWith(
                        send(writeUuid, connection, AuthCommand.build(authKey)),
                (notify, sended) -> !AuthCommand.isAuthorized(notify) ? Flowable.<byte[]>error(new GatewayException(GatewayException.AUTH_ERROR)) : Flowable.just(notify)
        ).flatMap(replyFlowable -> replyFlowable)
                .singleOrError()
                .map(bytes -> (int) bytes[3]);
    }

    @Override
    public Flowable<Pair<Integer, UUID>> getBleServices(RxBleConnection connection) {
        // Each service UUID is zipped with its index from the range, so two services give (0,
        // first UUID) and (1, second UUID).
        return connection.discoverServices().flatMapPublisher(services -> {
            Flowable<UUID> uuidFlowable = Flowable.fromIterable(services.getBluetoothGattServices()).map(BluetoothGattService::getUuid);
            Flowable<Integer> integers = Flowable.range(0, services.getBluetoothGattServices().size());

            return uuidFlowable.zipWith(
                    integers,
                    (uuid, index) ->
                            new Pair<>(index, uuid)
            );
        });
    }



    @Override
    public Flowable<byte[]> listen(UUID serviceUUID, RxBleConnection connection) {
        // setupNotification emits one Observable of notification values, and flatMap flattens it
        // into a stream of byte arrays that are buffered rather than dropped. The UUID argument is
        // passed as a characteristic UUID.
        return connection.setupNotification(serviceUUID)
                .flatMap(n -> n)
                .toFlowable(BackpressureStrategy.BUFFER)
                .doOnNext(bytes -> Timber.tag("SOURCE ble").d("packet was received %s", Arrays.toString(bytes)));
    }

    @Override
    public Flowable<byte[]> send(UUID serviceUUID, RxBleConnection connection, byte[] dataToSend) {

        // The write emits the written bytes once and completes, and that completion is what ends
        // the zip in authorizeOnDevice.
        return connection.writeCharacteristic(serviceUUID, dataToSend)
                .toFlowable()
                .doOnNext(bytes -> Timber.tag("SOURCE ble").d("packet was sent %s", Arrays.toString(bytes)));
    }



    synchronized
    Flowable<ScanResult> removeByAddress(String address) {
        // Subclasses use this as the timeout fallback for one address. When it is subscribed on
        // the single scheduler, it emits one placeholder result with an empty name and rssi 0,
        // removes that address from the cache, and then completes.
        return Flowable
                .just(new ScanResult("", address, 0, false))
                .subscribeOn(scheduler)
                .doOnNext(scanCache::removeScanResult);
    }





}
