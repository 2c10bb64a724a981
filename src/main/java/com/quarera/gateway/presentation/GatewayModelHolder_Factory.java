/*
 * Builds GatewayModelHolder objects for the dependency graph. get(), provideInstance() and
 * newGatewayModelHolder() all call the no-argument constructor, so the factory itself never reuses
 * a holder.
 */
package com.quarera.gateway.presentation;

import dagger.internal.Factory;

/**
 * The factory holds no state, so create() hands out one shared instance. Every get() still builds
 * a new GatewayModelHolder.
 */
public final class GatewayModelHolder_Factory implements Factory<GatewayModelHolder> {
  @Override
  public GatewayModelHolder get() {
    return provideInstance();
  }

  public static GatewayModelHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GatewayModelHolder provideInstance() {
    return new GatewayModelHolder();
  }

  public static GatewayModelHolder newGatewayModelHolder() {
    return new GatewayModelHolder();
  }

  /**
   * Lazy holder idiom: INSTANCE is made when create() first touches this class, and JVM class
   * initialization makes that thread-safe without locks.
   */
  private static final class InstanceHolder {
    private static final GatewayModelHolder_Factory INSTANCE = new GatewayModelHolder_Factory();
  }
}
