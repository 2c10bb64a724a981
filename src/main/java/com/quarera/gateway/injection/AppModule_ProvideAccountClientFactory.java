/*
 * Dagger factory that obtains the AccountClient by resolving a Context and the base OkHttp client,
 * then calling AppModule.provideAccountClient.
 */
package com.quarera.gateway.injection;

import android.content.Context;

import com.quarera.accountprovider.data.account.AccountClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideAccountClientFactory implements Factory<AccountClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideAccountClientFactory(AppModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static AppModule_ProvideAccountClientFactory create(AppModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideAccountClientFactory(module, contextProvider, okHttpClientProvider);
  }

  /**
   * Providers are resolved in parameter order: the Context first, then the OkHttp client.
   */
  public static AccountClient provideInstance(AppModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return proxyProvideAccountClient(module, contextProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with this message if the module
   * returns null; otherwise the object passes through unchanged.
   */
  public static AccountClient proxyProvideAccountClient(AppModule instance, Context context, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideAccountClient(context, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Nothing is cached here: each get() resolves both providers and calls provideAccountClient
   * again, which runs init again on the shared INSTANCE.
   */
  @Override
  public AccountClient get() {
    return provideInstance(module, contextProvider, okHttpClientProvider);
  }
}
