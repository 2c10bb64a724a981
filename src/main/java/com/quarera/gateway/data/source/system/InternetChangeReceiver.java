/*
 * Broadcast receiver that, on each connectivity broadcast, emits the repository's current
 * connection check into the emitter of the Flowable built by trackInternetConnectionState.
 */
package com.quarera.gateway.data.source.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.FlowableEmitter;

class InternetChangeReceiver extends BroadcastReceiver {
    final SystemResourcesRepositoryImpl repository;
    final FlowableEmitter<Boolean> emitter;

    InternetChangeReceiver(SystemResourcesRepositoryImpl repository,
                           FlowableEmitter<Boolean> emitter) {
        this.repository = repository;
        this.emitter = emitter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // isInternetConnected yields false when there is no active network, so losing the network
        // emits false.
        emitter.onNext(repository.isInternetConnected());
    }
}
