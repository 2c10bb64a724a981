/*
 * Dagger factory for GatewayDatabase. get() takes a Context from the provider on every call and
 * constructs a new helper. The static helpers build the factory from a provider or construct the
 * helper from a Context passed in directly.
 */
package com.quarera.gateway.data.source.database;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatewayDatabase_Factory implements Factory<GatewayDatabase> {
  private final Provider<Context> provider;

  public GatewayDatabase_Factory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public GatewayDatabase get() {
    return provideInstance(provider);
  }

  public static GatewayDatabase_Factory create(Provider<Context> provider) {
    return new GatewayDatabase_Factory(provider);
  }

  public static GatewayDatabase provideInstance(Provider<Context> provider) {
    return new GatewayDatabase(provider.get());
  }

  public static GatewayDatabase newGatewayDatabase(Context context) {
    return new GatewayDatabase(context);
  }
}
