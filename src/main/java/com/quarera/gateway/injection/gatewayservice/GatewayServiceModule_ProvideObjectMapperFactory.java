/*
 * Factory that produces an ObjectMapper by delegating to GatewayServiceModule.provideObjectMapper,
 * going from get to provideInstance to the proxy. It stores no mapper, so every get builds a new
 * CBOR mapper.
 */
package com.quarera.gateway.injection.gatewayservice;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GatewayServiceModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final GatewayServiceModule module;

  public GatewayServiceModule_ProvideObjectMapperFactory(GatewayServiceModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return provideInstance(module);
  }

  public static GatewayServiceModule_ProvideObjectMapperFactory create(GatewayServiceModule module) {
    return new GatewayServiceModule_ProvideObjectMapperFactory(module);
  }

  /**
   * The static path lets callers get an instance without building a factory.
   */
  public static ObjectMapper provideInstance(GatewayServiceModule module) {
    return proxyProvideObjectMapper(module);
  }

  /** Proxies {@link GatewayServiceModule#provideObjectMapper()}. */
  public static ObjectMapper proxyProvideObjectMapper(GatewayServiceModule instance) {
    // A null from the module method is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
