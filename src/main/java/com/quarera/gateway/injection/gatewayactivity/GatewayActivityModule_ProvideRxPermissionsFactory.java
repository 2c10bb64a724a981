/*
 * Builds an RxPermissions object for the gateway activity each time get() is invoked, by fetching
 * the activity from its provider and calling the module, which constructs a new instance around
 * it.
 */
package com.quarera.gateway.injection.gatewayactivity;

import com.quarera.gateway.presentation.GatewayActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GatewayActivityModule_ProvideRxPermissionsFactory implements Factory<RxPermissions> {
  private final GatewayActivityModule module;

  private final Provider<GatewayActivity> activityProvider;

  public GatewayActivityModule_ProvideRxPermissionsFactory(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  /**
   * Static entry point that just wraps the constructor; the module and provider are kept exactly
   * as given.
   */
  public static GatewayActivityModule_ProvideRxPermissionsFactory create(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    return new GatewayActivityModule_ProvideRxPermissionsFactory(module, activityProvider);
  }

  public static RxPermissions provideInstance(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    return proxyProvideRxPermissions(module, activityProvider.get());
  }

  public static RxPermissions proxyProvideRxPermissions(
      GatewayActivityModule instance, GatewayActivity gatewayActivity) {
    // The module always returns a freshly constructed object, so this null check passes for the
    // shown module.
    return Preconditions.checkNotNull(instance.provideRxPermissions(gatewayActivity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RxPermissions get() {
    return provideInstance(module, activityProvider);
  }
}
