/*
 * Builds GatewayNavigator instances for the dependency graph from three providers: the fragment
 * manager, the container id and analytics. Each get() call draws fresh values from the providers
 * and constructs a new navigator. This class keeps no instance between calls.
 */
package com.quarera.gateway.presentation;

import androidx.fragment.app.FragmentManager;

import com.quarera.gateway.core.analytic.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatewayNavigator_Factory implements Factory<GatewayNavigator> {
  private final Provider<FragmentManager> fragmentManagerProvider;

  private final Provider<Integer> containerIdProvider;

  private final Provider<Analytics> analyticsProvider;

  public GatewayNavigator_Factory(
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<Integer> containerIdProvider,
      Provider<Analytics> analyticsProvider) {
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.containerIdProvider = containerIdProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public GatewayNavigator get() {
    return provideInstance(fragmentManagerProvider, containerIdProvider, analyticsProvider);
  }

  public static GatewayNavigator_Factory create(
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<Integer> containerIdProvider,
      Provider<Analytics> analyticsProvider) {
    return new GatewayNavigator_Factory(
        fragmentManagerProvider, containerIdProvider, analyticsProvider);
  }

  /**
   * Calls get() on each provider in constructor order; a null Integer from the container id
   * provider would throw when unboxed to int.
   */
  public static GatewayNavigator provideInstance(
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<Integer> containerIdProvider,
      Provider<Analytics> analyticsProvider) {
    return new GatewayNavigator(
        fragmentManagerProvider.get(),
        containerIdProvider.get(),
        analyticsProvider.get());
  }

  /**
   * Builds the navigator directly, for callers that already hold the three values.
   */
  public static GatewayNavigator newGatewayNavigator(
      FragmentManager fragmentManager, int containerId, Analytics analytics) {
    return new GatewayNavigator(fragmentManager, containerId, analytics);
  }
}
