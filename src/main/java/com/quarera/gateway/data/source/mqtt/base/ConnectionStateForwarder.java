/*
 * Pushes each connection state reported through ConnectionStateCallback into the connectionState
 * emitter, and drops states once downstream has cancelled.
 */
package com.quarera.gateway.data.source.mqtt.base;

import com.quarera.gateway.core.util.ConnectionStateCallback;

import io.reactivex.FlowableEmitter;

class ConnectionStateForwarder extends ConnectionStateCallback {
    final FlowableEmitter emitter;

    ConnectionStateForwarder(MqttCoreImpl owner, FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void connectionStateChanged(int newState) {
        if (!emitter.isCancelled()) {
            emitter.onNext(newState);
        }
    }
}
