/*
 * Builds SessionWatcher instances for Dagger from providers of MqttCore and ObjectMapper. get()
 * and provideInstance read both providers and construct a new SessionWatcher on every call, each
 * with its own session map and dead-session stream. newSessionWatcher takes ready values instead.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionWatcher_Factory implements Factory<SessionWatcher> {
  private final Provider<MqttCore> mqttCoreProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public SessionWatcher_Factory(
      Provider<MqttCore> mqttCoreProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.mqttCoreProvider = mqttCoreProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public SessionWatcher get() {
    return provideInstance(mqttCoreProvider, objectMapperProvider);
  }

  public static SessionWatcher_Factory create(
      Provider<MqttCore> mqttCoreProvider, Provider<ObjectMapper> objectMapperProvider) {
    // Only stores the providers, and nothing is resolved until get() is called.
    return new SessionWatcher_Factory(mqttCoreProvider, objectMapperProvider);
  }

  public static SessionWatcher newSessionWatcher(
      MqttCore mqttCore, ObjectMapper objectMapper) {
    return new SessionWatcher(mqttCore, objectMapper);
  }

  public static SessionWatcher provideInstance(
      Provider<MqttCore> mqttCoreProvider, Provider<ObjectMapper> objectMapperProvider) {
    // Arguments follow the constructor's order, with MqttCore first and then ObjectMapper.
    return new SessionWatcher(mqttCoreProvider.get(), objectMapperProvider.get());
  }
}
