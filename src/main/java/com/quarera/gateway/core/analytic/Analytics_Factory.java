/*
 * A Dagger Factory for Analytics that builds a new instance on each get(). It reads the
 * AnalyticProviderFactory from its Provider at construction time. create wraps a provider,
 * newAnalytics takes a factory that is already built, and get delegates to provideInstance.
 */
package com.quarera.gateway.core.analytic;

import com.quarera.gateway.core.analytic.provider.AnalyticProviderFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Analytics_Factory implements Factory<Analytics> {
  private final Provider<AnalyticProviderFactory> providerFactoryProvider;

  public Analytics_Factory(Provider<AnalyticProviderFactory> providerFactoryProvider) {
    this.providerFactoryProvider = providerFactoryProvider;
  }

  @Override
  public Analytics get() {
    return provideInstance(providerFactoryProvider);
  }

  public static Analytics_Factory create(Provider<AnalyticProviderFactory> providerFactoryProvider) {
    return new Analytics_Factory(providerFactoryProvider);
  }

  public static Analytics newAnalytics(AnalyticProviderFactory providerFactory) {
    return new Analytics(providerFactory);
  }

  public static Analytics provideInstance(
      Provider<AnalyticProviderFactory> providerFactoryProvider) {
    // The provider is queried once for each Analytics instance built.
    return new Analytics(providerFactoryProvider.get());
  }
}
