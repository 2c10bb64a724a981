/*
 * Supplies GcmNetworkManager to the Dagger graph: get() takes a Context from the injected provider
 * and hands it to the module's provideGcmNetworkManager. create() and the static methods let
 * callers build or use the factory without the constructor.
 */
package com.quarera.gateway.injection;

import android.content.Context;

import com.google.android.gms.gcm.GcmNetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGcmNetworkManagerFactory
    implements Factory<GcmNetworkManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideGcmNetworkManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GcmNetworkManager get() {
    return provideInstance(module, contextProvider);
  }

  public static GcmNetworkManager provideInstance(
      AppModule module, Provider<Context> contextProvider) {
    // No caching here, so each get() asks the provider for a Context again and calls the module
    // again.
    return proxyProvideGcmNetworkManager(module, contextProvider.get());
  }

  public static AppModule_ProvideGcmNetworkManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideGcmNetworkManagerFactory(module, contextProvider);
  }

  public static GcmNetworkManager proxyProvideGcmNetworkManager(
      AppModule instance, Context context) {
    // A null result fails right here with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.provideGcmNetworkManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
