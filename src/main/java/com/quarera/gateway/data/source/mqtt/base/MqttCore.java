/*
 * Sets the MQTT client contract. init creates the client, connect opens the session for a gateway
 * id, and publish and subscribeOn then work on topics relative to the gateway's prefix, so calls
 * go in that order.
 */
package com.quarera.gateway.data.source.mqtt.base;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface MqttCore {
    Completable connect(String gatewayId);

    Flowable<Integer> connectionState();

    void disconnect() throws MqttException;

    Completable init(String serverURI, String privateKey);

    Completable publish(String topic, byte[] message);

    Completable publish(String topic, byte[] message, boolean retained);

    Completable publishWithLog(String topic, byte[] message, boolean retained);

    Flowable<TopicMessagePair> subscribeOn(String topic);

    /**
     * Full form of publish. In MqttCoreImpl the three shorter overloads map onto it with QoS 1.
     */
    Completable publish(String topic, byte[] message, int qos, boolean retained, boolean log);
}
