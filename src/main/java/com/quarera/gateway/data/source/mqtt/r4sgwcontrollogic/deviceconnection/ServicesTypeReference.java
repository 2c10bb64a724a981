/*
 * Captures the Map<String, byte[]> type so that Jackson can write service maps with full generics.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.deviceconnection;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

class ServicesTypeReference extends TypeReference<Map<String, byte[]>> {
    ServicesTypeReference(DeviceConnectionWatcher watcher) {}
}
