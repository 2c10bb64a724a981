/*
 * Supplies the container layout id as a boxed Integer by delegating to the module's
 * provideContainerId, which needs no other dependency.
 */
package com.quarera.gateway.injection.gatewayactivity;

import dagger.internal.Factory;

public final class GatewayActivityModule_ProvideContainerIdFactory implements Factory<Integer> {
  private final GatewayActivityModule module;

  public GatewayActivityModule_ProvideContainerIdFactory(GatewayActivityModule module) {
    this.module = module;
  }

  public static GatewayActivityModule_ProvideContainerIdFactory create(
      GatewayActivityModule module) {
    return new GatewayActivityModule_ProvideContainerIdFactory(module);
  }

  public static Integer provideInstance(GatewayActivityModule module) {
    return proxyProvideContainerId(module);
  }

  /**
   * Returns the primitive int; provideInstance autoboxes it, and no null check is needed since an
   * int cannot be null.
   */
  public static int proxyProvideContainerId(GatewayActivityModule instance) {
    return instance.provideContainerId();
  }

  @Override
  public Integer get() {
    return provideInstance(module);
  }
}
