/*
 * Dagger factory for the scan cache: create always returns the single factory instance, while
 * every get, provideInstance and newGlobalBleScanCache call constructs a new cache.
 */
package com.quarera.gateway.data.source.bluetooth;

import dagger.internal.Factory;

public final class GlobalBleScanCache_Factory implements Factory<GlobalBleScanCache> {
  private static final GlobalBleScanCache_Factory INSTANCE = new GlobalBleScanCache_Factory();

  @Override
  public GlobalBleScanCache get() {
    return provideInstance();
  }

  public static GlobalBleScanCache provideInstance() {
    return new GlobalBleScanCache();
  }

  public static GlobalBleScanCache_Factory create() {
    return INSTANCE;
  }

  public static GlobalBleScanCache newGlobalBleScanCache() {
    return new GlobalBleScanCache();
  }
}
