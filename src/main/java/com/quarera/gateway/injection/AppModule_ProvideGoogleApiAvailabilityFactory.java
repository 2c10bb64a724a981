/*
 * Supplies GoogleApiAvailability from the module, which needs no other bindings. get() goes
 * through the static methods to the module method.
 */
package com.quarera.gateway.injection;

import com.google.android.gms.common.GoogleApiAvailability;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGoogleApiAvailabilityFactory
    implements Factory<GoogleApiAvailability> {
  private final AppModule module;

  public AppModule_ProvideGoogleApiAvailabilityFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public GoogleApiAvailability get() {
    return provideInstance(module);
  }

  public static GoogleApiAvailability provideInstance(AppModule module) {
    // Every call reaches the module again. Any reuse of one instance depends on the module method,
    // not on this factory.
    return proxyProvideGoogleApiAvailability(module);
  }

  public static AppModule_ProvideGoogleApiAvailabilityFactory create(AppModule module) {
    return new AppModule_ProvideGoogleApiAvailabilityFactory(module);
  }

  public static GoogleApiAvailability proxyProvideGoogleApiAvailability(AppModule instance) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNull(
        instance.provideGoogleApiAvailability(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
