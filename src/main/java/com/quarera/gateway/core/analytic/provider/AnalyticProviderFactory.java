/*
 * Maps an event type to the providers that should receive it and builds the Firebase provider only
 * on first need. The FirebaseAnalytics instance arrives through a Lazy, so it is not obtained
 * until a navigation event first asks for providers.
 */
package com.quarera.gateway.core.analytic.provider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarera.gateway.core.analytic.event.EventType;
import com.quarera.gateway.core.injectionmisc.PerApp;

import dagger.Lazy;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

@PerApp
public class AnalyticProviderFactory {

  /**
   * Created on the first request and reused for the life of this factory.
   */
  private FirebaseAnalyticProvider firebaseProvider;

  private final Lazy<FirebaseAnalytics> firebaseAnalyticsLazy;

  @Inject
  AnalyticProviderFactory(Lazy<FirebaseAnalytics> firebaseAnalyticsLazy) {
    this.firebaseAnalyticsLazy = firebaseAnalyticsLazy;
  }

  private FirebaseAnalyticProvider getFirebaseProvider() {
    // The outer check skips the lock once the provider exists, and the inner check stops two
    // threads that both saw null from each creating a provider.
    if (firebaseProvider == null) {
      synchronized (this) {
        if (firebaseProvider == null) {
          firebaseProvider = new FirebaseAnalyticProvider(firebaseAnalyticsLazy.get());
        }
      }
    }

    return firebaseProvider;
  }

  public List<AnalyticProvider> getAnalyticProviders(EventType type) {
    switch (type) {
      case NAVIGATION_EVENT:
        // A fresh list is built on each call, while the default branch returns the shared
        // immutable empty list, so callers must not add to what they get back.
        final List<AnalyticProvider> analyticProviders = new LinkedList<>();
        Collections.addAll(
            analyticProviders,
            getFirebaseProvider()
        );
        return analyticProviders;
      default:
        return Collections.emptyList();
    }
  }
}
