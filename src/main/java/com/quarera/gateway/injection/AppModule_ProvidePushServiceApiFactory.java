/*
 * Dagger factory for PushServiceApi. get() passes the module and the Retrofit provider to
 * provideInstance, which resolves a Retrofit and hands it to proxyProvidePushServiceApi, where
 * AppModule.providePushServiceApi builds the API and a null result is rejected.
 */
package com.quarera.gateway.injection;

import com.quarera.gateway.data.source.contentserver.api.PushServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies PushServiceApi from providePushServiceApi with a Retrofit. Each get() asks the Retrofit
 * provider again.
 */
public final class AppModule_ProvidePushServiceApiFactory implements Factory<PushServiceApi> {
  private final AppModule module;

  /**
   * Kept as a Provider rather than a Retrofit, so the Retrofit is resolved at each get() and not
   * when the factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvidePushServiceApiFactory(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushServiceApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static PushServiceApi provideInstance(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    return proxyProvidePushServiceApi(module, retrofitProvider.get());
  }

  /**
   * Only stores the two arguments. No Retrofit is resolved until get() is called.
   */
  public static AppModule_ProvidePushServiceApiFactory create(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvidePushServiceApiFactory(module, retrofitProvider);
  }

  /**
   * A null PushServiceApi from the module throws NullPointerException with the message below.
   */
  public static PushServiceApi proxyProvidePushServiceApi(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providePushServiceApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
