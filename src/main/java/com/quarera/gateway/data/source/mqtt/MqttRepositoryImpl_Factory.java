/*
 * Builds MqttRepositoryImpl instances for the dependency graph. get() resolves the SGateway
 * provider on each call and constructs a new repository. The static helpers build one either from
 * a provider or from a gateway that is already resolved.
 */
package com.quarera.gateway.data.source.mqtt;

import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.SGateway;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MqttRepositoryImpl_Factory implements Factory<MqttRepositoryImpl> {
  private final Provider<SGateway> gatewayProvider;

  public MqttRepositoryImpl_Factory(Provider<SGateway> gatewayProvider) {
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public MqttRepositoryImpl get() {
    return provideInstance(gatewayProvider);
  }

  public static MqttRepositoryImpl_Factory create(Provider<SGateway> gatewayProvider) {
    return new MqttRepositoryImpl_Factory(gatewayProvider);
  }

  public static MqttRepositoryImpl provideInstance(Provider<SGateway> gatewayProvider) {
    // The provider is asked on every call, so whether repositories share an SGateway depends on
    // that provider's scope.
    return new MqttRepositoryImpl(gatewayProvider.get());
  }

  public static MqttRepositoryImpl newMqttRepositoryImpl(SGateway gateway) {
    return new MqttRepositoryImpl(gateway);
  }
}
