/*
 * Dagger factory for the base OkHttp client: it resolves a Context and passes it to
 * AppModule.provideBaseOkHttpClient, failing with a NullPointerException on a null result.
 */
package com.quarera.gateway.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideBaseOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideBaseOkHttpClientFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideBaseOkHttpClientFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideBaseOkHttpClientFactory(module, contextProvider);
  }

  public static OkHttpClient provideInstance(AppModule module, Provider<Context> contextProvider) {
    return proxyProvideBaseOkHttpClient(module, contextProvider.get());
  }

  public static OkHttpClient proxyProvideBaseOkHttpClient(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideBaseOkHttpClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, contextProvider);
  }
}
