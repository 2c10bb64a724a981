/*
 * Turns Paho MQTT connection callbacks into a single int state notification for subclasses. Both
 * first connects and reconnects report CONNECTED, and a lost connection reports DISCONNECTED;
 * CONNECTING is never sent from here.
 */
package com.quarera.gateway.core.util;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public abstract class ConnectionStateCallback implements MqttCallbackExtended {

    public abstract void connectionStateChanged(int state);

    @Override
    public void connectComplete(boolean isReconnected, String serverURI) {
        connectionStateChanged(ConnectionStates.CONNECTED);
    }

    @Override
    public void connectionLost(Throwable cause) {
        connectionStateChanged(ConnectionStates.DISCONNECTED);
    }

    /**
     * Incoming messages are ignored unless a subclass overrides this.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }
}
