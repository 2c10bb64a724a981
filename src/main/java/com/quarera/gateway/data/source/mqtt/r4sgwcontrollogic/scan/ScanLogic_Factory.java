/*
 * Builds ScanLogic instances for Dagger from providers of MqttCore, SessionWatcher and
 * ObjectMapper. The factory holds only the providers. get() and provideInstance read each provider
 * once per call and pass the values to the ScanLogic constructor, so every call yields a new
 * ScanLogic. newScanLogic takes ready values and skips the providers.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanLogic_Factory implements Factory<ScanLogic> {
  private final Provider<MqttCore> mqttCoreProvider;

  private final Provider<SessionWatcher> sessionWatcherProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public ScanLogic_Factory(
      Provider<MqttCore> mqttCoreProvider,
      Provider<SessionWatcher> sessionWatcherProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.mqttCoreProvider = mqttCoreProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public ScanLogic get() {
    // Delegates to provideInstance, so both paths build the object the same way.
    return provideInstance(mqttCoreProvider, sessionWatcherProvider, objectMapperProvider);
  }

  public static ScanLogic_Factory create(
      Provider<MqttCore> mqttCoreProvider,
      Provider<SessionWatcher> sessionWatcherProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // create only wraps the providers, and nothing is resolved until get() is called.
    return new ScanLogic_Factory(mqttCoreProvider, sessionWatcherProvider, objectMapperProvider);
  }

  public static ScanLogic newScanLogic(
      MqttCore mqttCore, SessionWatcher sessionWatcher, ObjectMapper objectMapper) {
    return new ScanLogic(mqttCore, sessionWatcher, objectMapper);
  }

  public static ScanLogic provideInstance(
      Provider<MqttCore> mqttCoreProvider,
      Provider<SessionWatcher> sessionWatcherProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new ScanLogic(
        mqttCoreProvider.get(), sessionWatcherProvider.get(), objectMapperProvider.get());
  }
}
