/*
 * Dependency-injection factory that wires UserDeviceSynchronizer to a UserDeviceSourceDatabase and
 * a UserDeviceSourceServer. get() delegates to provideInstance, which resolves both providers on
 * each call and builds a new synchronizer. create only stores the providers.
 */
package com.quarera.gateway.data.source.contentserver;

import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDeviceSynchronizer_Factory implements Factory<UserDeviceSynchronizer> {
  private final Provider<UserDeviceSourceDatabase> databaseProvider;

  private final Provider<UserDeviceSourceServer> serverProvider;

  public UserDeviceSynchronizer_Factory(
      Provider<UserDeviceSourceDatabase> databaseProvider,
      Provider<UserDeviceSourceServer> serverProvider) {
    this.databaseProvider = databaseProvider;
    this.serverProvider = serverProvider;
  }

  @Override
  public UserDeviceSynchronizer get() {
    return provideInstance(databaseProvider, serverProvider);
  }

  public static UserDeviceSynchronizer_Factory create(
      Provider<UserDeviceSourceDatabase> databaseProvider,
      Provider<UserDeviceSourceServer> serverProvider) {
    return new UserDeviceSynchronizer_Factory(databaseProvider, serverProvider);
  }

  /**
   * Builds from already resolved dependencies without touching any provider.
   */
  public static UserDeviceSynchronizer newUserDeviceSynchronizer(
      UserDeviceSourceDatabase database, UserDeviceSourceServer server) {
    return new UserDeviceSynchronizer(database, server);
  }

  /**
   * Provider order matches the constructor: database first, then server.
   */
  public static UserDeviceSynchronizer provideInstance(
      Provider<UserDeviceSourceDatabase> databaseProvider,
      Provider<UserDeviceSourceServer> serverProvider) {
    return new UserDeviceSynchronizer(databaseProvider.get(), serverProvider.get());
  }
}
