/*
 * A Dagger Factory for AnalyticProviderFactory. provideInstance wraps the FirebaseAnalytics
 * Provider in DoubleCheck.lazy, so the Lazy the factory receives calls that provider at most once
 * and then returns the cached result. newAnalyticProviderFactory skips this wrapping and passes a
 * caller-supplied Lazy straight through.
 */
package com.quarera.gateway.core.analytic.provider;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticProviderFactory_Factory implements Factory<AnalyticProviderFactory> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticProviderFactory_Factory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticProviderFactory get() {
    return provideInstance(firebaseAnalyticsProvider);
  }

  public static AnalyticProviderFactory_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticProviderFactory_Factory(firebaseAnalyticsProvider);
  }

  public static AnalyticProviderFactory newAnalyticProviderFactory(
      Lazy<FirebaseAnalytics> firebaseAnalyticsLazy) {
    return new AnalyticProviderFactory(firebaseAnalyticsLazy);
  }

  public static AnalyticProviderFactory provideInstance(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    // The provider is not called here; it is called only when getFirebaseProvider first runs
    // Lazy.get().
    return new AnalyticProviderFactory(DoubleCheck.lazy(firebaseAnalyticsProvider));
  }
}
