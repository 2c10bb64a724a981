/*
 * Supplies FirebaseAnalytics to the Dagger graph: each get() resolves a Context from its provider
 * and passes it to the module's provideFirebaseAnalytics. The instance methods only forward to the
 * static ones, so the same path can run without a factory object.
 */
package com.quarera.gateway.injection;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideFirebaseAnalyticsFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideInstance(module, contextProvider);
  }

  public static FirebaseAnalytics provideInstance(
      AppModule module, Provider<Context> contextProvider) {
    // Nothing is cached, so every call asks the provider and then the module again.
    return proxyProvideFirebaseAnalytics(module, contextProvider.get());
  }

  public static AppModule_ProvideFirebaseAnalyticsFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideFirebaseAnalyticsFactory(module, contextProvider);
  }

  public static FirebaseAnalytics proxyProvideFirebaseAnalytics(AppModule instance, Context context) {
    // A null from the module throws a NullPointerException with this message here rather than
    // reaching an injection site.
    return Preconditions.checkNotNull(
        instance.provideFirebaseAnalytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
