/*
 * Builds DeviceRepository instances from providers for the device database and the device server
 * source. It offers three paths: get on an instance, the static provideInstance that takes
 * providers, and newDeviceRepository, which takes the dependencies directly.
 */
package com.quarera.gateway.data;

import com.quarera.gateway.data.source.contentserver.DeviceSourceServer;
import com.quarera.gateway.data.source.database.DeviceSourceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRepository_Factory implements Factory<DeviceRepository> {
  private final Provider<DeviceSourceDatabase> deviceDatabaseProvider;

  private final Provider<DeviceSourceServer> deviceServerProvider;

  public DeviceRepository_Factory(Provider<DeviceSourceDatabase> deviceDatabaseProvider,
      Provider<DeviceSourceServer> deviceServerProvider) {
    this.deviceDatabaseProvider = deviceDatabaseProvider;
    this.deviceServerProvider = deviceServerProvider;
  }

  /**
   * Resolves both providers again on every call and returns a new DeviceRepository each time.
   */
  @Override
  public DeviceRepository get() {
    return provideInstance(deviceDatabaseProvider, deviceServerProvider);
  }

  public static DeviceRepository_Factory create(
      Provider<DeviceSourceDatabase> deviceDatabaseProvider,
      Provider<DeviceSourceServer> deviceServerProvider) {
    return new DeviceRepository_Factory(deviceDatabaseProvider, deviceServerProvider);
  }

  /**
   * The database provider is read before the server provider, matching the constructor's parameter
   * order.
   */
  public static DeviceRepository provideInstance(
      Provider<DeviceSourceDatabase> deviceDatabaseProvider,
      Provider<DeviceSourceServer> deviceServerProvider) {
    return new DeviceRepository(deviceDatabaseProvider.get(), deviceServerProvider.get());
  }

  /**
   * Takes dependencies that are already built, so no provider is consulted.
   */
  public static DeviceRepository newDeviceRepository(DeviceSourceDatabase deviceDatabase,
      DeviceSourceServer deviceServer) {
    return new DeviceRepository(deviceDatabase, deviceServer);
  }
}
