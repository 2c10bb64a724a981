/*
 * Dagger factory for AddedTokenRepositoryImpl. get() asks the provider for a GatewayDatabase on
 * each call and passes it to the constructor. The static helpers either create the factory from a
 * provider or build an instance directly from a given database.
 */
package com.quarera.gateway.data.source.database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddedTokenRepositoryImpl_Factory implements Factory<AddedTokenRepositoryImpl> {
  private final Provider<GatewayDatabase> provider;

  public AddedTokenRepositoryImpl_Factory(Provider<GatewayDatabase> provider) {
    this.provider = provider;
  }

  @Override
  public AddedTokenRepositoryImpl get() {
    return provideInstance(provider);
  }

  public static AddedTokenRepositoryImpl_Factory create(Provider<GatewayDatabase> provider) {
    return new AddedTokenRepositoryImpl_Factory(provider);
  }

  public static AddedTokenRepositoryImpl provideInstance(Provider<GatewayDatabase> provider) {
    return new AddedTokenRepositoryImpl(provider.get());
  }

  public static AddedTokenRepositoryImpl newAddedTokenRepositoryImpl(GatewayDatabase database) {
    return new AddedTokenRepositoryImpl(database);
  }
}
