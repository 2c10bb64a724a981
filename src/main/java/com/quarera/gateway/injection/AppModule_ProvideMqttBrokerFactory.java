/*
 * Dagger factory for the MQTT broker String. get() goes through provideInstance to
 * proxyProvideMqttBroker, which calls AppModule.provideMqttBroker and rejects a null result.
 */
package com.quarera.gateway.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the String from provideMqttBroker. Nothing is cached, so each get() reads the module
 * again.
 */
public final class AppModule_ProvideMqttBrokerFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvideMqttBrokerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  /**
   * Static, so a caller holding only the module can obtain the String without creating a factory.
   */
  public static String provideInstance(AppModule module) {
    return proxyProvideMqttBroker(module);
  }

  public static AppModule_ProvideMqttBrokerFactory create(AppModule module) {
    return new AppModule_ProvideMqttBrokerFactory(module);
  }

  /**
   * A null from provideMqttBroker becomes a NullPointerException here.
   */
  public static String proxyProvideMqttBroker(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMqttBroker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
