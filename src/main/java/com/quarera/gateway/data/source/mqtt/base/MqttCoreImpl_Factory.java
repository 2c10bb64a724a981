/*
 * Builds MqttCoreImpl instances from an MqttConnectOptions provider. get() resolves the options
 * and constructs a new core on each call, and the static helpers build one from a provider or from
 * ready options.
 */
package com.quarera.gateway.data.source.mqtt.base;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class MqttCoreImpl_Factory implements Factory<MqttCoreImpl> {
  private final Provider<MqttConnectOptions> connectOptionsProvider;

  public MqttCoreImpl_Factory(Provider<MqttConnectOptions> connectOptionsProvider) {
    this.connectOptionsProvider = connectOptionsProvider;
  }

  @Override
  public MqttCoreImpl get() {
    return provideInstance(connectOptionsProvider);
  }

  public static MqttCoreImpl_Factory create(Provider<MqttConnectOptions> connectOptionsProvider) {
    return new MqttCoreImpl_Factory(connectOptionsProvider);
  }

  public static MqttCoreImpl provideInstance(Provider<MqttConnectOptions> connectOptionsProvider) {
    // connect calls setWill on these options. If the provider returns a shared object, it holds
    // the will of whichever core connected last.
    return new MqttCoreImpl(connectOptionsProvider.get());
  }

  public static MqttCoreImpl newMqttCoreImpl(MqttConnectOptions options) {
    return new MqttCoreImpl(options);
  }
}
