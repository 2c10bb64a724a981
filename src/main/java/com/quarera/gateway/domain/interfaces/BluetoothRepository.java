package com.quarera.gateway.domain.interfaces;

import androidx.core.util.Pair;

import com.polidea.rxandroidble2.RxBleConnection;
import com.quarera.gateway.domain.entity.ScanResult;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.UUID;

/**
 * BLE scanning and connections; send and listen target one characteristic UUID on a connection the
 * caller already opened.
 */
public interface BluetoothRepository {
    Flowable<ScanResult> getScan();
    Flowable<byte[]> send(UUID characteristicUuid, RxBleConnection connection, byte[] data);
    Flowable<byte[]> listen(UUID characteristicUuid, RxBleConnection connection);
    Flowable<Pair<Integer, UUID>> getBleServices(RxBleConnection connection);
    Flowable<RxBleConnection> connectDevice(String address);
    Single<Integer> authorizeOnDevice(RxBleConnection connection, byte[] pairToken);
}
