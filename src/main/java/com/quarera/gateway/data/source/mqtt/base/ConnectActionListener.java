/*
 * Bridges a Paho asynchronous connect callback to an RxJava Completable: success completes the
 * emitter and failure hands the exception to it.
 */
package com.quarera.gateway.data.source.mqtt.base;

import io.reactivex.CompletableEmitter;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class ConnectActionListener implements IMqttActionListener {

    final CompletableEmitter emitter;

    ConnectActionListener(MqttCoreImpl owner, CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        emitter.onComplete();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // Unlike PublishActionListener, this call has no isDisposed guard.
        emitter.onError(exception);
    }
}
