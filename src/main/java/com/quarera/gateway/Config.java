package com.quarera.gateway;

public interface Config {

    String AUTH_TOKEN_TYPE = "com.quarera.auth_token_type";
    String ACCOUNT_TYPE = "com.quarera.account_type";

    // The setting quarera.mqtt.broker points runs and tests at a local broker.
    String MQTT_BROKER    = System.getProperty("quarera.mqtt.broker", "ssl://mqtt.vendor.example:8883");
    String MQTT_LOGIN     = "<MQTT_LOGIN>";
    String MQTT_PASSWORD  = "<MQTT_PASSWORD>";

    /**
     * Timeouts are in milliseconds: 20_000 is twenty seconds and 30_000 is thirty.
     */
    int READ_TIMEOUT = 30_000; // 30 seconds
    int CONNECTION_TIMEOUT = 20_000; // 20 seconds
}
