/*
 * Produces an RxBleClient by fetching a Context from its provider and passing it to
 * GatewayServiceModule.provideRxBleClient, with a null result rejected. The call path is get, then
 * provideInstance, then the proxy.
 */
package com.quarera.gateway.injection.gatewayservice;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RxBleClient from GatewayServiceModule.provideRxBleClient. This class keeps no instance
 * between calls.
 */
public final class GatewayServiceModule_ProvideRxBleClientFactory implements Factory<RxBleClient> {
  private final GatewayServiceModule module;

  /**
   * Holding a Provider instead of a Context defers the lookup until get is called, not when the
   * factory is built.
   */
  private final Provider<Context> contextProvider;

  public GatewayServiceModule_ProvideRxBleClientFactory(
      GatewayServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxBleClient get() {
    return provideInstance(module, contextProvider);
  }

  /**
   * The static create is the same as the constructor; both only store the module and the context
   * provider.
   */
  public static GatewayServiceModule_ProvideRxBleClientFactory create(
      GatewayServiceModule module,
      Provider<Context> contextProvider) {
    return new GatewayServiceModule_ProvideRxBleClientFactory(module, contextProvider);
  }

  public static RxBleClient provideInstance(
      GatewayServiceModule module,
      Provider<Context> contextProvider) {
    // contextProvider.get runs on every call, so each client is built with whatever Context the
    // provider returns at that moment.
    return proxyProvideRxBleClient(module, contextProvider.get());
  }

  /** Proxies {@link GatewayServiceModule#provideRxBleClient(Context)}. */
  public static RxBleClient proxyProvideRxBleClient(
      GatewayServiceModule instance,
      Context context) {
    // A null from provideRxBleClient throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRxBleClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
