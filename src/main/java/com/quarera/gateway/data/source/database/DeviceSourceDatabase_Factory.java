/*
 * Dagger factory for DeviceSourceDatabase. get() asks the GatewayDatabase provider for a database
 * each time and passes it to the constructor. The static helpers create the factory from a
 * provider or construct the instance from a given database.
 */
package com.quarera.gateway.data.source.database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceSourceDatabase_Factory implements Factory<DeviceSourceDatabase> {
  private final Provider<GatewayDatabase> provider;

  public DeviceSourceDatabase_Factory(Provider<GatewayDatabase> provider) {
    this.provider = provider;
  }

  @Override
  public DeviceSourceDatabase get() {
    return provideInstance(provider);
  }

  public static DeviceSourceDatabase_Factory create(Provider<GatewayDatabase> provider) {
    return new DeviceSourceDatabase_Factory(provider);
  }

  public static DeviceSourceDatabase provideInstance(Provider<GatewayDatabase> provider) {
    return new DeviceSourceDatabase(provider.get());
  }

  public static DeviceSourceDatabase newDeviceSourceDatabase(GatewayDatabase database) {
    return new DeviceSourceDatabase(database);
  }
}
