/*
 * Produces the named activity Context on demand: get() pulls the current GatewayActivity from its
 * provider and hands it to the module's provideActivityContext, rejecting a null result. The
 * static helpers let the same path run with or without a factory instance.
 */
package com.quarera.gateway.injection.gatewayactivity;

import android.content.Context;

import com.quarera.gateway.presentation.GatewayActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GatewayActivityModule_ProvideActivityContextFactory implements Factory<Context> {
  private final GatewayActivityModule module;

  /**
   * Read on every get() call, so the activity is fetched at that moment rather than captured at
   * construction.
   */
  private final Provider<GatewayActivity> activityProvider;

  public GatewayActivityModule_ProvideActivityContextFactory(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static GatewayActivityModule_ProvideActivityContextFactory create(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    return new GatewayActivityModule_ProvideActivityContextFactory(module, activityProvider);
  }

  public static Context provideInstance(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    return proxyProvideActivityContext(module, activityProvider.get());
  }

  public static Context proxyProvideActivityContext(
      GatewayActivityModule instance, GatewayActivity gatewayActivity) {
    // A null return from the module throws NullPointerException with this message, because the
    // binding is not marked nullable.
    return Preconditions.checkNotNull(instance.provideActivityContext(gatewayActivity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return provideInstance(module, activityProvider);
  }
}
