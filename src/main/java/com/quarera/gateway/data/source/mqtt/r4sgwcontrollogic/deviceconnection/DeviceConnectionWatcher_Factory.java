/*
 * Supplies DeviceConnectionWatcher to Dagger from providers for MqttCore, ObjectMapper and
 * SessionWatcher. get resolves all three providers and constructs a new watcher on every call, so
 * instances built here do not share one connection map. create only stores the providers, and
 * newDeviceConnectionWatcher takes resolved values.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.deviceconnection;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceConnectionWatcher_Factory implements Factory<DeviceConnectionWatcher> {
  private final Provider<MqttCore> mqttProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<SessionWatcher> sessionWatcherProvider;

  public DeviceConnectionWatcher_Factory(Provider<MqttCore> mqttProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<SessionWatcher> sessionWatcherProvider) {
    this.mqttProvider = mqttProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
  }

  @Override
  public DeviceConnectionWatcher get() {
    return provideInstance(mqttProvider, objectMapperProvider, sessionWatcherProvider);
  }

  public static DeviceConnectionWatcher_Factory create(Provider<MqttCore> mqttProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<SessionWatcher> sessionWatcherProvider) {
    return new DeviceConnectionWatcher_Factory(mqttProvider, objectMapperProvider, sessionWatcherProvider);
  }

  public static DeviceConnectionWatcher newDeviceConnectionWatcher(MqttCore mqtt,
      ObjectMapper objectMapper, SessionWatcher sessionWatcher) {
    return new DeviceConnectionWatcher(mqtt, objectMapper, sessionWatcher);
  }

  public static DeviceConnectionWatcher provideInstance(Provider<MqttCore> mqttProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<SessionWatcher> sessionWatcherProvider) {
    // Whether this watcher shares a SessionWatcher with SGatewayImpl depends entirely on the
    // provider passed in. The factory does no caching of its own.
    return new DeviceConnectionWatcher(mqttProvider.get(), objectMapperProvider.get(), sessionWatcherProvider.get());
  }
}
