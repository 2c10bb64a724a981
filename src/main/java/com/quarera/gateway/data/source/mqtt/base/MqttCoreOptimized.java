/*
 * Wraps MqttCoreImpl so that all subscriptions share one broker subscription to "#" under the
 * gateway prefix. Each subscribeOn call filters that shared stream with a Java regular expression
 * matched against the full topic, so its filters are regexes such as Topic.SESSION_REQUEST, not
 * MQTT wildcards. Every other method delegates unchanged.
 */
package com.quarera.gateway.data.source.mqtt.base;

import com.quarera.gateway.core.injectionmisc.PerGatewayService;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.eclipse.paho.client.mqttv3.MqttException;

import timber.log.Timber;

@PerGatewayService
public class MqttCoreOptimized implements MqttCore {

    private final MqttCore core;
    private final Flowable<TopicMessagePair> sharedMessages;

    @Inject
    public MqttCoreOptimized(MqttCoreImpl core) {
        this.core = core;
        // defer delays core.subscribeOn, and with it the prefix lookup, until the first subscriber
        // arrives. refCount keeps one "#" subscription while any subscriber remains. After the
        // inner stream ends on disconnect, the next subscriber starts a fresh one.
        this.sharedMessages = Flowable.defer(() -> core.subscribeOn("#")).publish().refCount();
    }

    @Override
    public Completable connect(String gatewayId) {
        return core.connect(gatewayId);
    }

    @Override
    public Flowable<Integer> connectionState() {
        return core.connectionState();
    }

    @Override
    public void disconnect() throws MqttException {
        core.disconnect();
    }

    @Override
    public Completable init(String serverURI, String privateKey) {
        return core.init(serverURI, privateKey);
    }

    @Override
    public Completable publish(String topic, byte[] message) {
        return core.publish(topic, message);
    }

    @Override
    public Completable publish(String topic, byte[] message, boolean retained) {
        return core.publish(topic, message, retained);
    }

    @Override
    public Completable publishWithLog(String topic, byte[] message, boolean retained) {
        return core.publishWithLog(topic, message, retained);
    }

    @Override
    public Flowable<TopicMessagePair> subscribeOn(String topicFilter) {
        // These per-caller logs track each filtered view, apart from the shared upstream.
        return sharedMessages
                .doOnSubscribe(subscription -> Timber.d("SUB " + topicFilter))
                .doOnError(throwable -> Timber.d("ERROR " + topicFilter))
                .doFinally(() -> Timber.d("FINALY " + topicFilter))
                .filter(stringMqttMessagePair -> Pattern
                        .matches(topicFilter, stringMqttMessagePair.first))
                .doOnNext(pair -> Timber
                        .tag("MQTT_res")
                        .d("%1$s, msg: %2$s, msg as String: %3$s, %4$s",
                                pair.first,
                                Arrays.toString(pair.second.getPayload()),
                                new String(pair.second.getPayload()),
                                Thread.currentThread().toString()
                        ));
    }

    @Override
    public Completable publish(String topic, byte[] message, int qos, boolean retained, boolean log) {
        return core.publish(topic, message, qos, retained, log);
    }
}
