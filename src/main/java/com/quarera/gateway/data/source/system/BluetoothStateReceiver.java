/*
 * Broadcast receiver that, on each bluetooth state broadcast, pushes the adapter's current enabled
 * flag into the emitter of the Flowable built by trackBluetoothState.
 */
package com.quarera.gateway.data.source.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.FlowableEmitter;

class BluetoothStateReceiver extends BroadcastReceiver {
    final SystemResourcesRepositoryImpl repository;
    final FlowableEmitter<Boolean> emitter;

    BluetoothStateReceiver(SystemResourcesRepositoryImpl repository,
                           FlowableEmitter<Boolean> emitter) {
        this.repository = repository;
        this.emitter = emitter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the live flag from the adapter rather than from the intent extras; repeated values
        // are dropped downstream by distinctUntilChanged.
        emitter.onNext(repository.bluetoothAdapter.isEnabled());
    }
}
