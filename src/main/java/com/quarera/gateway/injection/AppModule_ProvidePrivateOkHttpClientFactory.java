/*
 * Supplies an OkHttpClient built by the module's providePrivateOkHttpClient from an AccountClient.
 * get() resolves the AccountClient through its provider and then goes through the null-checking
 * static method.
 */
package com.quarera.gateway.injection;

import com.quarera.accountprovider.data.account.AccountClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvidePrivateOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<AccountClient> accountClientProvider;

  public AppModule_ProvidePrivateOkHttpClientFactory(
      AppModule module, Provider<AccountClient> accountClientProvider) {
    this.module = module;
    this.accountClientProvider = accountClientProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, accountClientProvider);
  }

  public static OkHttpClient provideInstance(
      AppModule module, Provider<AccountClient> accountClientProvider) {
    // The AccountClient is fetched first, and every call produces whatever the module returns. Any
    // sharing of one client depends on the module.
    return proxyProvidePrivateOkHttpClient(module, accountClientProvider.get());
  }

  public static AppModule_ProvidePrivateOkHttpClientFactory create(
      AppModule module, Provider<AccountClient> accountClientProvider) {
    return new AppModule_ProvidePrivateOkHttpClientFactory(module, accountClientProvider);
  }

  public static OkHttpClient proxyProvidePrivateOkHttpClient(
      AppModule instance, AccountClient accountClient) {
    // A null client throws a NullPointerException here and never reaches consumers.
    return Preconditions.checkNotNull(
        instance.providePrivateOkHttpClient(accountClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
