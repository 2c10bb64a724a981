/*
 * Builds SGatewayImpl for Dagger from eight providers, one per constructor argument. create only
 * stores the providers. get and provideInstance resolve every provider on each call and construct
 * a new SGatewayImpl. newSGatewayImpl skips the providers for callers that already hold resolved
 * values.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.deviceconnection.DeviceConnectionWatcher;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.scan.ScanLogic;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session.SessionWatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SGatewayImpl_Factory implements Factory<SGatewayImpl> {
  /**
   * Providers stay unresolved until get runs, so building the factory does not create any
   * dependency.
   */
  private final Provider<MqttCore> mqttProvider;

  private final Provider<ScanLogic> scanLogicProvider;

  private final Provider<SessionWatcher> sessionWatcherProvider;

  private final Provider<DeviceConnectionWatcher> deviceConnectionWatcherProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<String> applicationIdProvider;

  /**
   * The Integer is unboxed into the constructor's int in provideInstance, so a null from this
   * provider throws NullPointerException.
   */
  private final Provider<Integer> versionCodeProvider;

  private final Provider<String> mqttBrokerProvider;

  public SGatewayImpl_Factory(Provider<MqttCore> mqttProvider,
      Provider<ScanLogic> scanLogicProvider, Provider<SessionWatcher> sessionWatcherProvider,
      Provider<DeviceConnectionWatcher> deviceConnectionWatcherProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<String> applicationIdProvider,
      Provider<Integer> versionCodeProvider, Provider<String> mqttBrokerProvider) {
    this.mqttProvider = mqttProvider;
    this.scanLogicProvider = scanLogicProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.deviceConnectionWatcherProvider = deviceConnectionWatcherProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.applicationIdProvider = applicationIdProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.mqttBrokerProvider = mqttBrokerProvider;
  }

  /**
   * Resolves all eight providers again on every call, so repeated calls give separate instances
   * with separate service maps and subscriptions.
   */
  @Override
  public SGatewayImpl get() {
    return provideInstance(mqttProvider, scanLogicProvider, sessionWatcherProvider,
        deviceConnectionWatcherProvider, objectMapperProvider, applicationIdProvider,
        versionCodeProvider, mqttBrokerProvider);
  }

  /**
   * Static entry point that wraps the providers without calling any of them.
   */
  public static SGatewayImpl_Factory create(Provider<MqttCore> mqttProvider,
      Provider<ScanLogic> scanLogicProvider, Provider<SessionWatcher> sessionWatcherProvider,
      Provider<DeviceConnectionWatcher> deviceConnectionWatcherProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<String> applicationIdProvider,
      Provider<Integer> versionCodeProvider, Provider<String> mqttBrokerProvider) {
    return new SGatewayImpl_Factory(mqttProvider, scanLogicProvider, sessionWatcherProvider, deviceConnectionWatcherProvider, objectMapperProvider, applicationIdProvider, versionCodeProvider, mqttBrokerProvider);
  }

  /**
   * Same construction as provideInstance, but with arguments that are already resolved.
   */
  public static SGatewayImpl newSGatewayImpl(MqttCore mqtt, ScanLogic scanLogic,
      SessionWatcher sessionWatcher, DeviceConnectionWatcher deviceConnectionWatcher,
      ObjectMapper objectMapper, String applicationId, int versionCode, String mqttBroker) {
    return new SGatewayImpl(mqtt, scanLogic, sessionWatcher, deviceConnectionWatcher, objectMapper, applicationId, versionCode, mqttBroker);
  }

  /**
   * The arguments are passed by position, and three of them are Strings. Swapping
   * applicationIdProvider and mqttBrokerProvider would still compile, but the broker address would
   * end up in the firmware string.
   */
  public static SGatewayImpl provideInstance(Provider<MqttCore> mqttProvider,
      Provider<ScanLogic> scanLogicProvider, Provider<SessionWatcher> sessionWatcherProvider,
      Provider<DeviceConnectionWatcher> deviceConnectionWatcherProvider,
      Provider<ObjectMapper> objectMapperProvider, Provider<String> applicationIdProvider,
      Provider<Integer> versionCodeProvider, Provider<String> mqttBrokerProvider) {
    return new SGatewayImpl(mqttProvider.get(), scanLogicProvider.get(), sessionWatcherProvider.get(), deviceConnectionWatcherProvider.get(), objectMapperProvider.get(), applicationIdProvider.get(), versionCodeProvider.get(), mqttBrokerProvider.get());
  }
}
