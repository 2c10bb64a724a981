/*
 * Factory that produces MqttConnectOptions by delegating to
 * GatewayServiceModule.provideMqttConnectOptions. get calls provideInstance, which calls the
 * proxy, which invokes the module method and rejects a null result. The factory holds only the
 * module and stores no instance, so each get returns newly built options.
 */
package com.quarera.gateway.injection.gatewayservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class GatewayServiceModule_ProvideMqttConnectOptionsFactory implements Factory<MqttConnectOptions> {
  private final GatewayServiceModule module;

  public GatewayServiceModule_ProvideMqttConnectOptionsFactory(GatewayServiceModule module) {
    this.module = module;
  }

  @Override
  public MqttConnectOptions get() {
    return provideInstance(module);
  }

  /**
   * The static create gives the same result as the constructor.
   */
  public static GatewayServiceModule_ProvideMqttConnectOptionsFactory create(GatewayServiceModule module) {
    return new GatewayServiceModule_ProvideMqttConnectOptionsFactory(module);
  }

  public static MqttConnectOptions provideInstance(GatewayServiceModule module) {
    return proxyProvideMqttConnectOptions(module);
  }

  /** Proxies {@link GatewayServiceModule#provideMqttConnectOptions()}. */
  public static MqttConnectOptions proxyProvideMqttConnectOptions(GatewayServiceModule instance) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // instead of passing the null on.
    return Preconditions.checkNotNull(instance.provideMqttConnectOptions(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
