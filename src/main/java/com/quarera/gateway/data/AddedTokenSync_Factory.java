/*
 * Builds AddedTokenSync instances from two dagger providers, one for the added-token repository
 * and one for the user-device database. Callers can use the instance method get, the static
 * provideInstance with providers, or newAddedTokenSync with dependencies they already hold.
 */
package com.quarera.gateway.data;

import com.quarera.gateway.data.source.database.AddedTokenRepositoryImpl;
import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddedTokenSync_Factory implements Factory<AddedTokenSync> {
  private final Provider<AddedTokenRepositoryImpl> tokenRepositoryProvider;

  private final Provider<UserDeviceSourceDatabase> userDeviceDatabaseProvider;

  public AddedTokenSync_Factory(
      Provider<AddedTokenRepositoryImpl> tokenRepositoryProvider,
      Provider<UserDeviceSourceDatabase> userDeviceDatabaseProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.userDeviceDatabaseProvider = userDeviceDatabaseProvider;
  }

  /**
   * Each call asks both providers again and passes the results to provideInstance, so the factory
   * itself caches nothing.
   */
  @Override
  public AddedTokenSync get() {
    return provideInstance(tokenRepositoryProvider, userDeviceDatabaseProvider);
  }

  public static AddedTokenSync_Factory create(
      Provider<AddedTokenRepositoryImpl> tokenRepositoryProvider,
      Provider<UserDeviceSourceDatabase> userDeviceDatabaseProvider) {
    return new AddedTokenSync_Factory(tokenRepositoryProvider, userDeviceDatabaseProvider);
  }

  /**
   * The providers are resolved in argument order, tokens first, at the moment of the call.
   */
  public static AddedTokenSync provideInstance(
      Provider<AddedTokenRepositoryImpl> tokenRepositoryProvider,
      Provider<UserDeviceSourceDatabase> userDeviceDatabaseProvider) {
    return new AddedTokenSync(tokenRepositoryProvider.get(), userDeviceDatabaseProvider.get());
  }

  /**
   * Skips the providers and wires the given dependencies straight into the constructor.
   */
  public static AddedTokenSync newAddedTokenSync(AddedTokenRepositoryImpl tokenRepository,
      UserDeviceSourceDatabase userDeviceDatabase) {
    return new AddedTokenSync(tokenRepository, userDeviceDatabase);
  }
}
