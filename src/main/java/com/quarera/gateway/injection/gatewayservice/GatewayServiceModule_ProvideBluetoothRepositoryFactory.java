/*
 * Dagger factory for the gateway service's BluetoothRepository. get() passes the module and three
 * providers to provideInstance, which resolves an RxBleClient, a DeviceConnectionStateWatcher and
 * a GlobalBleScanCache and hands them to proxyProvideBluetoothRepository. The providers are stored
 * unresolved, so building the factory touches none of the dependencies. Whether the same client,
 * watcher or cache comes back on later calls depends on how each provider is scoped, not on this
 * class.
 */
package com.quarera.gateway.injection.gatewayservice;

import com.polidea.rxandroidble2.RxBleClient;
import com.quarera.gateway.data.source.bluetooth.GlobalBleScanCache;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies BluetoothRepository by calling GatewayServiceModule.provideBluetoothRepository with
 * dependencies taken from the three providers.
 */
public final class GatewayServiceModule_ProvideBluetoothRepositoryFactory implements Factory<BluetoothRepository> {
  private final GatewayServiceModule module;

  /**
   * Each provider field is read only inside get(). The constructor and create never call get() on
   * them.
   */
  private final Provider<RxBleClient> clientProvider;

  private final Provider<DeviceConnectionStateWatcher> watcherProvider;

  private final Provider<GlobalBleScanCache> cacheProvider;

  public GatewayServiceModule_ProvideBluetoothRepositoryFactory(
      GatewayServiceModule module,
      Provider<RxBleClient> clientProvider,
      Provider<DeviceConnectionStateWatcher> watcherProvider,
      Provider<GlobalBleScanCache> cacheProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.watcherProvider = watcherProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public BluetoothRepository get() {
    // This class does not cache: each get() asks every provider again and builds a new repository.
    return provideInstance(module, clientProvider, watcherProvider, cacheProvider);
  }

  /**
   * Does the same as the public constructor, but through a static method.
   */
  public static GatewayServiceModule_ProvideBluetoothRepositoryFactory create(
      GatewayServiceModule module,
      Provider<RxBleClient> clientProvider,
      Provider<DeviceConnectionStateWatcher> watcherProvider,
      Provider<GlobalBleScanCache> cacheProvider) {
    return new GatewayServiceModule_ProvideBluetoothRepositoryFactory(module, clientProvider, watcherProvider, cacheProvider);
  }

  /**
   * Static, so a caller holding only the module and the providers can build a repository without a
   * factory object.
   */
  public static BluetoothRepository provideInstance(
      GatewayServiceModule module,
      Provider<RxBleClient> clientProvider,
      Provider<DeviceConnectionStateWatcher> watcherProvider,
      Provider<GlobalBleScanCache> cacheProvider) {
    // Providers are resolved in the order client, watcher, cache.
    return proxyProvideBluetoothRepository(module, clientProvider.get(), watcherProvider.get(), cacheProvider.get());
  }

  /** Proxies {@link GatewayServiceModule#provideBluetoothRepository(RxBleClient,DeviceConnectionStateWatcher,GlobalBleScanCache)}. */
  public static BluetoothRepository proxyProvideBluetoothRepository(
      GatewayServiceModule instance,
      RxBleClient client,
      DeviceConnectionStateWatcher watcher,
      GlobalBleScanCache cache) {
    // Because the binding is not @Nullable, a null from the module method throws
    // NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(instance.provideBluetoothRepository(client, watcher, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
