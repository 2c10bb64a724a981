/*
 * Wraps a Paho asynchronous client in RxJava types. init creates the client with in-memory
 * persistence. connect builds a topic prefix from the gateway id and registers a retained, empty
 * last-will message on the info topic before connecting. publish and subscribeOn then put that
 * prefix before every topic. connectionState exposes one shared Flowable that emits the current
 * state and then forwards callback changes, and each subscription ends when that stream reports
 * DISCONNECTED. Calls must run init, then connect, before any publish or subscribe.
 */
package com.quarera.gateway.data.source.mqtt.base;

import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.core.util.ConnectionStates;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.Arrays;

import javax.inject.Inject;

import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import timber.log.Timber;

@PerGatewayService
public class MqttCoreImpl implements MqttCore {

    private final MqttConnectOptions connectOptions;
    /**
     * Replaced by each init call, and null before init and after disconnect.
     */
    IMqttAsyncClient client;
    /**
     * Set by connect and cleared by disconnect. publish and subscribeOn read it when they are
     * subscribed, not when they are called.
     */
    private String topicPrefix;
    /**
     * Built lazily on first call and cached, so every caller gets the same shared stream.
     */
    private Flowable<Integer> connectionStateFlow;

    @Inject
    public MqttCoreImpl(MqttConnectOptions options) {
        this.connectOptions = options;
    }

    @Override
    public Completable connect(String gatewayId) {
        return Completable.create(emitter -> {
            // An already connected client completes at once without resetting the prefix or will.
            // A second connect with another gateway id keeps the first prefix.
            if (client.isConnected()) {
                emitter.onComplete();
                return;
            }
            // For example gatewayId "gw1" gives "r4s/1/gw1/", so the will topic is
            // "r4s/1/gw1/info".
            topicPrefix = String.format("r4s/1/%s/", gatewayId);
            // If the connection drops without a clean disconnect, the broker publishes this empty,
            // retained, QoS 1 will. The injected options object is changed in place.
            connectOptions.setWill(topicPrefix + Topic.INFO, new byte[0],
                    1, true);
            // The Completable finishes asynchronously through ConnectActionListener. No user
            // context is passed.
            client.connect(connectOptions, null,
                    new ConnectActionListener(this, emitter));
        });
    }

    @Override
    synchronized public Flowable<Integer> connectionState() {
        // synchronized so that two first callers cannot each build and cache a separate stream.
        return connectionStateFlow != null
                ? connectionStateFlow
                : (connectionStateFlow = Flowable.<Integer>create(
                emitter -> {
                    // 2 = connected, 3 = disconnected
                    emitter.onNext(client != null && client.isConnected() ? ConnectionStates.CONNECTED : ConnectionStates.DISCONNECTED);

                    // Runs once per upstream subscription of the shared stream and replaces any
                    // earlier Paho callback. If client is null at that moment, only the initial
                    // DISCONNECTED is emitted and no changes follow.
                    if (client != null) {
                        client.setCallback(
                                new ConnectionStateForwarder(this, emitter));
                    }

                }, BackpressureStrategy.BUFFER)
                .publish()
                .refCount());
    }

    @Override
    public void disconnect() throws MqttException {
        // Disconnects and closes the client (the close takes effect once the disconnect ends), then
        // clears it and the prefix, so init and connect must run again before any publish or
        // subscribe.
        client.disconnect();
        client.close();
        topicPrefix = null;
        client = null;
    }

    @Override
    public Completable init(String serverURI, String privateKey) {
        return Completable.create(emitter -> {
            try {
                // privateKey is passed as the Paho client id. MemoryPersistence keeps in-flight
                // QoS 1 messages only in memory. Constructor errors, such as a malformed URI, go
                // to onError.
                client = new MqttAsyncClient(serverURI, privateKey, new MemoryPersistence());
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable publish(String topic, byte[] message) {
        // QoS 1, not retained, no log.
        return publish(topic, message, 1,false, false);
    }

    @Override
    public Completable publish(String topic, byte[] message, boolean retained) {
        return publish(topic, message, 1, retained, false);
    }

    @Override
    public Completable publishWithLog(String topic, byte[] message, boolean retained) {
        return publish(topic, message, 1, retained, true);
    }

    @Override
    public Flowable<TopicMessagePair> subscribeOn(String topicFilter) {
        // takeUntil subscribes to connectionState before the body below runs. When that shared
        // stream starts fresh, its initial state comes at once, so subscribing while disconnected
        // ends this stream immediately.
        return Flowable
                .<TopicMessagePair>create(emitter -> {
                    // For example filter "#" with prefix "r4s/1/gw1/" subscribes to every topic
                    // under that gateway.
                    String topic = topicPrefix + topicFilter;
                    Timber.tag("MQTT_sub").d("%1$s", topic);

                    // Paho delivers messages on its own thread. They are buffered until downstream
                    // requests them.
                    client.subscribe(
                            topic,
                            1,
                            (t, m) -> emitter.onNext(new TopicMessagePair(t, m))
                    );
                    // Unsubscribes only while connected. When a drop ends the stream through
                    // takeUntil, no unsubscribe is sent.
                    emitter.setCancellable(() -> {
                        if (client != null && client.isConnected()) {
                            client.unsubscribe(topic);
                            Timber.tag("MQTT_end").d("%1$s", topic);
                        }
                    });
                }, BackpressureStrategy.BUFFER)
                .takeUntil(connectionState()
                        .filter(state -> state == ConnectionStates.DISCONNECTED));
    }

    @Override
    public Completable publish(String topic, byte[] message, int qos, boolean retained, boolean log) {
        return Completable.create(emitter -> {
            // topic is relative: "info" becomes "r4s/1/gw1/info".
            String finalTopic = topicPrefix + topic;
            try {
                // QoS 0 has no acknowledgement, so completion follows the hand-off to Paho. Higher
                // QoS completes in PublishActionListener once delivery is acknowledged.
                if (qos == 0) {
                    client.publish(finalTopic, message, qos, retained);
                    emitter.onComplete();
                    // new String uses the platform default charset.
                    if (log) Timber
                            .tag("MQTT_pub")
                            .d("%1$s, msg: %2$s, msg as String: %3$s, %4$s",
                                    finalTopic,
                                    Arrays.toString(message),
                                    new String(message),
                                    Thread.currentThread().toString()
                            );
                } else {
                    client.publish(
                            finalTopic,
                            message,
                            qos,
                            retained,
                            null,
                            new PublishActionListener(this, emitter, log, finalTopic, message));
                }
            } catch (Exception e) {
                // Catches synchronous failures from client.publish, such as publishing while not
                // connected. The log shows the relative topic.
                Timber.e(topic + " " + e.getMessage());
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }
}
