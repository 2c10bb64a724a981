/*
 * Builds UserDevicesFragmentPresenter instances for Dagger from eight providers, one for each
 * constructor argument. create stores the providers in a new factory. get delegates to
 * provideInstance, which pulls one value from every provider and passes them to the presenter
 * constructor in a fixed order. newUserDevicesFragmentPresenter skips providers and takes values
 * that are already resolved. Each get or provideInstance call runs the presenter constructor
 * again, so the factory itself never hands out the same presenter twice.
 */
package com.quarera.gateway.presentation.userdevicelist;

import com.quarera.gateway.data.source.bluetooth.GlobalBleScanCache;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.SystemResourcesRepository;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayErrorHandler;
import com.quarera.gateway.domain.userdeviceslist.UserDevicesInteractor;
import com.quarera.gateway.presentation.userdevicelist.adapter.UserDevicesAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDevicesFragmentPresenter_Factory
    implements Factory<UserDevicesFragmentPresenter> {
  /**
   * Providers are stored here unresolved, and nothing is fetched from them until get or
   * provideInstance runs.
   */
  private final Provider<UserDevicesInteractor> interactorProvider;

  private final Provider<UserDevicesAdapter> adapterProvider;

  private final Provider<GatewayErrorHandler> errorHandlerProvider;

  private final Provider<RxPermissions> permissionsProvider;

  private final Provider<SystemResourcesRepository> resourcesRepositoryProvider;

  private final Provider<DeviceConnectionStateWatcher> connectionWatcherProvider;

  private final Provider<GlobalBleScanCache> bleScanCacheProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  public UserDevicesFragmentPresenter_Factory(
      Provider<UserDevicesInteractor> interactorProvider,
      Provider<UserDevicesAdapter> adapterProvider,
      Provider<GatewayErrorHandler> errorHandlerProvider,
      Provider<RxPermissions> permissionsProvider,
      Provider<SystemResourcesRepository> resourcesRepositoryProvider,
      Provider<DeviceConnectionStateWatcher> connectionWatcherProvider,
      Provider<GlobalBleScanCache> bleScanCacheProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    this.interactorProvider = interactorProvider;
    this.adapterProvider = adapterProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.permissionsProvider = permissionsProvider;
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.connectionWatcherProvider = connectionWatcherProvider;
    this.bleScanCacheProvider = bleScanCacheProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public UserDevicesFragmentPresenter get() {
    // Resolves every provider on each call. Whether two presenters share a dependency is therefore
    // decided by how each provider is bound, not by this factory.
    return provideInstance(interactorProvider, adapterProvider, errorHandlerProvider, permissionsProvider, resourcesRepositoryProvider, connectionWatcherProvider, bleScanCacheProvider, preferenceRepositoryProvider);
  }

  /**
   * The argument order must match the presenter constructor: interactor, adapter, error handler,
   * permissions, resources repository, connection watcher, BLE scan cache, preferences. Adding a
   * constructor parameter means extending all four parameter lists in this class.
   */
  public static UserDevicesFragmentPresenter provideInstance(
      Provider<UserDevicesInteractor> interactorProvider,
      Provider<UserDevicesAdapter> adapterProvider,
      Provider<GatewayErrorHandler> errorHandlerProvider,
      Provider<RxPermissions> permissionsProvider,
      Provider<SystemResourcesRepository> resourcesRepositoryProvider,
      Provider<DeviceConnectionStateWatcher> connectionWatcherProvider,
      Provider<GlobalBleScanCache> bleScanCacheProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    // Providers are asked left to right, so any work done inside their get methods runs in this
    // order.
    return new UserDevicesFragmentPresenter(interactorProvider.get(), adapterProvider.get(), errorHandlerProvider.get(), permissionsProvider.get(), resourcesRepositoryProvider.get(), connectionWatcherProvider.get(), bleScanCacheProvider.get(), preferenceRepositoryProvider.get());
  }

  public static UserDevicesFragmentPresenter_Factory create(
      Provider<UserDevicesInteractor> interactorProvider,
      Provider<UserDevicesAdapter> adapterProvider,
      Provider<GatewayErrorHandler> errorHandlerProvider,
      Provider<RxPermissions> permissionsProvider,
      Provider<SystemResourcesRepository> resourcesRepositoryProvider,
      Provider<DeviceConnectionStateWatcher> connectionWatcherProvider,
      Provider<GlobalBleScanCache> bleScanCacheProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    // Static entry point for wiring code. It only keeps the providers and builds no presenter yet.
    return new UserDevicesFragmentPresenter_Factory(interactorProvider, adapterProvider, errorHandlerProvider, permissionsProvider, resourcesRepositoryProvider, connectionWatcherProvider, bleScanCacheProvider, preferenceRepositoryProvider);
  }

  public static UserDevicesFragmentPresenter newUserDevicesFragmentPresenter(
      UserDevicesInteractor interactor, UserDevicesAdapter adapter,
      GatewayErrorHandler errorHandler, RxPermissions permissions,
      SystemResourcesRepository resourcesRepository,
      DeviceConnectionStateWatcher connectionWatcher, GlobalBleScanCache bleScanCache,
      PreferenceRepository preferenceRepository) {
    // For callers that already hold the eight dependencies; no provider is involved.
    return new UserDevicesFragmentPresenter(interactor, adapter, errorHandler, permissions, resourcesRepository, connectionWatcher, bleScanCache, preferenceRepository);
  }
}
