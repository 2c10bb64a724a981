/*
 * Supplies GatewayErrorHandler through the dagger Factory interface. create returns one shared
 * factory, while get, provideInstance and newGatewayErrorHandler each build a new handler on every
 * call.
 */
package com.quarera.gateway.domain.r4sgateway.errorhandling;

import dagger.internal.Factory;

public final class GatewayErrorHandler_Factory implements Factory<GatewayErrorHandler> {
  private static final GatewayErrorHandler_Factory INSTANCE = new GatewayErrorHandler_Factory();

  public static GatewayErrorHandler_Factory create() {
    return INSTANCE;
  }

  public static GatewayErrorHandler newGatewayErrorHandler() {
    return new GatewayErrorHandler();
  }

  public static GatewayErrorHandler provideInstance() {
    return new GatewayErrorHandler();
  }

  @Override
  public GatewayErrorHandler get() {
    return provideInstance();
  }
}
