/*
 * Constant name strings; most equal their own identifier, but CONTAINER_ID holds different text,
 * so match on the value rather than the constant name.
 */
package com.quarera.gateway.core.injectionmisc;

public interface Names {
  String APPLICATION_ID = "APPLICATION_ID";

  String VERSION_NAME = "VERSION_NAME";
  String VERSION_CODE = "VERSION_CODE";
  String MQTT_BROKER = "MQTT_BROKER";
  String CONTAINER_ID = "GATEWAY_ACTIVITY_CONTAINER_ID";
  String ACTIVITY_CONTEXT = "ACTIVITY_CONTEXT";

  String ADDED_TOKEN_SYNC_NAME = "ADDED_TOKEN_SYNC_NAME";
  String USER_DEVICE_SYNC_NAME = "USER_DEVICE_SYNC_NAME";
  String DEVICE_SYNC_NAME = "DEVICE_SYNC_NAME";

}
