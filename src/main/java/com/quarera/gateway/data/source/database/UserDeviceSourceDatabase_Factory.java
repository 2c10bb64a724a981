/*
 * Dagger factory for UserDeviceSourceDatabase. get() asks the provider for a GatewayDatabase on
 * each call and passes it to the constructor. The static helpers either create the factory from a
 * provider or build an instance directly from a given database.
 */
package com.quarera.gateway.data.source.database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDeviceSourceDatabase_Factory implements Factory<UserDeviceSourceDatabase> {
  private final Provider<GatewayDatabase> provider;

  public UserDeviceSourceDatabase_Factory(Provider<GatewayDatabase> provider) {
    this.provider = provider;
  }

  @Override
  public UserDeviceSourceDatabase get() {
    return provideInstance(provider);
  }

  public static UserDeviceSourceDatabase_Factory create(Provider<GatewayDatabase> provider) {
    return new UserDeviceSourceDatabase_Factory(provider);
  }

  public static UserDeviceSourceDatabase provideInstance(Provider<GatewayDatabase> provider) {
    return new UserDeviceSourceDatabase(provider.get());
  }

  public static UserDeviceSourceDatabase newUserDeviceSourceDatabase(GatewayDatabase database) {
    return new UserDeviceSourceDatabase(database);
  }
}
