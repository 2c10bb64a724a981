/*
 * Pairs an incoming topic, as first, with its Paho MqttMessage, as second, using Android's Pair so
 * equality compares both.
 */
package com.quarera.gateway.data.source.mqtt.base;

import android.util.Pair;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class TopicMessagePair extends Pair<String, MqttMessage> {
    public TopicMessagePair(String first, MqttMessage second) {
        super(first, second);
    }
}
