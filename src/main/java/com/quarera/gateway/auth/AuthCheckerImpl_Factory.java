/*
 * A Dagger Factory that builds a new AuthCheckerImpl on each get() call. It asks the AccountClient
 * Provider for a client only at that moment. get and provideInstance share one construction path,
 * and newAuthCheckerImpl is for callers that already hold a client.
 */
package com.quarera.gateway.auth;

import com.quarera.accountprovider.data.account.AccountClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthCheckerImpl_Factory implements Factory<AuthCheckerImpl> {
  private final Provider<AccountClient> accountClientProvider;

  public AuthCheckerImpl_Factory(Provider<AccountClient> accountClientProvider) {
    this.accountClientProvider = accountClientProvider;
  }

  @Override
  public AuthCheckerImpl get() {
    return provideInstance(accountClientProvider);
  }

  public static AuthCheckerImpl_Factory create(Provider<AccountClient> accountClientProvider) {
    return new AuthCheckerImpl_Factory(accountClientProvider);
  }

  public static AuthCheckerImpl newAuthCheckerImpl(AccountClient accountClient) {
    return new AuthCheckerImpl(accountClient);
  }

  public static AuthCheckerImpl provideInstance(Provider<AccountClient> accountClientProvider) {
    // The provider is queried once for each instance built, so each instance gets whatever client
    // the provider returns at that time.
    return new AuthCheckerImpl(accountClientProvider.get());
  }
}
