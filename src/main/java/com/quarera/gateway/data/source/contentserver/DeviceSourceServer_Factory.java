/*
 * Dependency-injection factory that builds DeviceSourceServer from a Retrofit and a
 * CommitSourceDatabase provider. get() delegates to provideInstance, so each call resolves both
 * providers again and constructs a new object. The factory itself caches nothing.
 */
package com.quarera.gateway.data.source.contentserver;

import com.quarera.gateway.data.source.database.CommitSourceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DeviceSourceServer_Factory implements Factory<DeviceSourceServer> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<CommitSourceDatabase> databaseProvider;

  public DeviceSourceServer_Factory(
      Provider<Retrofit> retrofitProvider, Provider<CommitSourceDatabase> databaseProvider) {
    this.retrofitProvider = retrofitProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DeviceSourceServer get() {
    return provideInstance(retrofitProvider, databaseProvider);
  }

  /**
   * Static entry point; it only stores the providers and resolves nothing until get() is called.
   */
  public static DeviceSourceServer_Factory create(
      Provider<Retrofit> retrofitProvider, Provider<CommitSourceDatabase> databaseProvider) {
    return new DeviceSourceServer_Factory(retrofitProvider, databaseProvider);
  }

  /**
   * Builds directly from already resolved values, bypassing the providers.
   */
  public static DeviceSourceServer newDeviceSourceServer(
      Retrofit retrofit, CommitSourceDatabase database) {
    return new DeviceSourceServer(retrofit, database);
  }

  public static DeviceSourceServer provideInstance(
      Provider<Retrofit> retrofitProvider, Provider<CommitSourceDatabase> databaseProvider) {
    return new DeviceSourceServer(retrofitProvider.get(), databaseProvider.get());
  }
}
