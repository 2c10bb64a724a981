/*
 * Builds UserDeviceRepositoryImpl instances from a single user-device database provider. It offers
 * the instance get, the static provideInstance, and newUserDeviceRepositoryImpl for a database the
 * caller already holds.
 */
package com.quarera.gateway.data;

import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDeviceRepositoryImpl_Factory implements Factory<UserDeviceRepositoryImpl> {
  private final Provider<UserDeviceSourceDatabase> userDeviceDatabaseProvider;

  public UserDeviceRepositoryImpl_Factory(
      Provider<UserDeviceSourceDatabase> userDeviceDatabaseProvider) {
    this.userDeviceDatabaseProvider = userDeviceDatabaseProvider;
  }

  /**
   * Every call reads the provider again and returns a new repository, so the factory itself does
   * no caching.
   */
  @Override
  public UserDeviceRepositoryImpl get() {
    return provideInstance(userDeviceDatabaseProvider);
  }

  public static UserDeviceRepositoryImpl_Factory create(
      Provider<UserDeviceSourceDatabase> userDeviceDatabaseProvider) {
    return new UserDeviceRepositoryImpl_Factory(userDeviceDatabaseProvider);
  }

  public static UserDeviceRepositoryImpl provideInstance(
      Provider<UserDeviceSourceDatabase> userDeviceDatabaseProvider) {
    return new UserDeviceRepositoryImpl(userDeviceDatabaseProvider.get());
  }

  /**
   * Passes the given database straight to the constructor without using any provider.
   */
  public static UserDeviceRepositoryImpl newUserDeviceRepositoryImpl(
      UserDeviceSourceDatabase userDeviceDatabase) {
    return new UserDeviceRepositoryImpl(userDeviceDatabase);
  }
}
