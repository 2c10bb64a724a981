/*
 * Yields the activity's support FragmentManager: get() takes the GatewayActivity from the
 * provider, passes it to the module, and fails with NullPointerException if the module returns
 * null.
 */
package com.quarera.gateway.injection.gatewayactivity;

import androidx.fragment.app.FragmentManager;

import com.quarera.gateway.presentation.GatewayActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GatewayActivityModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final GatewayActivityModule module;

  /**
   * Queried anew on each get(); any caching of the result comes from the enclosing scope, not from
   * this class.
   */
  private final Provider<GatewayActivity> activityProvider;

  public GatewayActivityModule_ProvideFragmentManagerFactory(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static GatewayActivityModule_ProvideFragmentManagerFactory create(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    return new GatewayActivityModule_ProvideFragmentManagerFactory(module, activityProvider);
  }

  public static FragmentManager provideInstance(
      GatewayActivityModule module, Provider<GatewayActivity> activityProvider) {
    // Provider.get() runs before the module call, so the activity must already be available in the
    // graph when the FragmentManager is requested.
    return proxyProvideFragmentManager(module, activityProvider.get());
  }

  public static FragmentManager proxyProvideFragmentManager(
      GatewayActivityModule instance, GatewayActivity gatewayActivity) {
    return Preconditions.checkNotNull(instance.provideFragmentManager(gatewayActivity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FragmentManager get() {
    return provideInstance(module, activityProvider);
  }
}
