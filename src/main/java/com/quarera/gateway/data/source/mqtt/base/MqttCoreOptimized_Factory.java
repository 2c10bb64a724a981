/*
 * Builds MqttCoreOptimized instances around an MqttCoreImpl. get() resolves the implementation
 * provider and wraps the result on each call.
 */
package com.quarera.gateway.data.source.mqtt.base;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MqttCoreOptimized_Factory implements Factory<MqttCoreOptimized> {
  private final Provider<MqttCoreImpl> implProvider;

  public MqttCoreOptimized_Factory(Provider<MqttCoreImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public MqttCoreOptimized get() {
    return provideInstance(implProvider);
  }

  public static MqttCoreOptimized_Factory create(Provider<MqttCoreImpl> implProvider) {
    return new MqttCoreOptimized_Factory(implProvider);
  }

  public static MqttCoreOptimized provideInstance(Provider<MqttCoreImpl> implProvider) {
    // Each wrapper holds its own shared "#" stream, so two wrappers over one core subscribe twice.
    return new MqttCoreOptimized(implProvider.get());
  }

  public static MqttCoreOptimized newMqttCoreOptimized(MqttCoreImpl impl) {
    return new MqttCoreOptimized(impl);
  }
}
