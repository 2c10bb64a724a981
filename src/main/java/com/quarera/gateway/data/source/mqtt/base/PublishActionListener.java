package com.quarera.gateway.data.source.mqtt.base;

import io.reactivex.CompletableEmitter;

import java.util.Arrays;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import timber.log.Timber;

/**
 * Finishes a publish with QoS above 0 when Paho reports the outcome.
 */
class PublishActionListener implements IMqttActionListener {
    final MqttCoreImpl owner;
    final CompletableEmitter emitter;
    final boolean log;
    final String topic;
    final byte[] payload;

    PublishActionListener(MqttCoreImpl owner, CompletableEmitter emitter,
                          boolean log, String topic, byte[] payload) {
        this.owner = owner;
        this.emitter = emitter;
        this.log = log;
        this.topic = topic;
        this.payload = payload;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // Completes and logs only while the subscriber is present, even if the client has
        // disconnected since the acknowledgement.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
            if (log) Timber.tag("MQTT_pub").d("%1$s, msg: %2$s, msg as String: %3$s, %4$s",
                    topic, Arrays.toString(payload), new String(payload),
                    Thread.currentThread().toString());
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // Failures are delivered under the same guard, also when the failure is the lost
        // connection. Otherwise they produce no event.
        if (!emitter.isDisposed()) {
            emitter.onError(exception);
        }
    }
}
