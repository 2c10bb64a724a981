/*
 * Builds GatewayInteractor instances for Dagger from seven providers: the bluetooth, MQTT,
 * preference, user-device and system-resources repositories, the TransportBridgeFactory and the
 * GatewayErrorHandler. An instance keeps the providers from construction, and each get() resolves
 * all seven and passes them to the GatewayInteractor constructor in one fixed order. The static
 * methods build the same object without an instance, either from providers or from dependencies
 * the caller has already resolved.
 */
package com.quarera.gateway.domain.r4sgateway;

import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.interfaces.MqttRepository;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.SystemResourcesRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until get() is called, and each call
 * takes whatever each provider hands out at that moment.
 */
public final class GatewayInteractor_Factory implements Factory<GatewayInteractor> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<MqttRepository> mqttRepositoryProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<UserDeviceRepository> userDeviceRepositoryProvider;

  private final Provider<SystemResourcesRepository> systemResourcesRepositoryProvider;

  private final Provider<TransportBridgeFactory> transportBridgeFactoryProvider;

  private final Provider<GatewayErrorHandler> gatewayErrorHandlerProvider;

  /**
   * Only stores the providers; no provider is called here, so creating the factory never
   * constructs any dependency.
   */
  public GatewayInteractor_Factory(Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<MqttRepository> mqttRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<SystemResourcesRepository> systemResourcesRepositoryProvider,
      Provider<TransportBridgeFactory> transportBridgeFactoryProvider,
      Provider<GatewayErrorHandler> gatewayErrorHandlerProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.mqttRepositoryProvider = mqttRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.userDeviceRepositoryProvider = userDeviceRepositoryProvider;
    this.systemResourcesRepositoryProvider = systemResourcesRepositoryProvider;
    this.transportBridgeFactoryProvider = transportBridgeFactoryProvider;
    this.gatewayErrorHandlerProvider = gatewayErrorHandlerProvider;
  }

  @Override
  public GatewayInteractor get() {
    // Creates a new GatewayInteractor on every call; this class keeps no instance, so two calls
    // give two distinct interactors.
    return provideInstance(bluetoothRepositoryProvider, mqttRepositoryProvider, preferenceRepositoryProvider, userDeviceRepositoryProvider, systemResourcesRepositoryProvider, transportBridgeFactoryProvider, gatewayErrorHandlerProvider);
  }

  /**
   * Static equivalent of the constructor, with the same parameter order.
   */
  public static GatewayInteractor_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<MqttRepository> mqttRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<SystemResourcesRepository> systemResourcesRepositoryProvider,
      Provider<TransportBridgeFactory> transportBridgeFactoryProvider,
      Provider<GatewayErrorHandler> gatewayErrorHandlerProvider) {
    return new GatewayInteractor_Factory(bluetoothRepositoryProvider, mqttRepositoryProvider, preferenceRepositoryProvider, userDeviceRepositoryProvider, systemResourcesRepositoryProvider, transportBridgeFactoryProvider, gatewayErrorHandlerProvider);
  }

  /**
   * Builds an interactor from dependencies the caller has already resolved and skips the providers
   * entirely; the argument order matches both the GatewayInteractor constructor and the provider
   * order used elsewhere here.
   */
  public static GatewayInteractor newGatewayInteractor(BluetoothRepository bluetoothRepository,
      MqttRepository mqttRepository, PreferenceRepository preferenceRepository,
      UserDeviceRepository userDeviceRepository,
      SystemResourcesRepository systemResourcesRepository,
      TransportBridgeFactory transportBridgeFactory, GatewayErrorHandler gatewayErrorHandler) {
    return new GatewayInteractor(bluetoothRepository, mqttRepository, preferenceRepository, userDeviceRepository, systemResourcesRepository, transportBridgeFactory, gatewayErrorHandler);
  }

  public static GatewayInteractor provideInstance(
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<MqttRepository> mqttRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<SystemResourcesRepository> systemResourcesRepositoryProvider,
      Provider<TransportBridgeFactory> transportBridgeFactoryProvider,
      Provider<GatewayErrorHandler> gatewayErrorHandlerProvider) {
    // Calls get() on each provider from left to right, in constructor parameter order, so a
    // provider that throws stops construction before any later provider is asked.
    return new GatewayInteractor(bluetoothRepositoryProvider.get(), mqttRepositoryProvider.get(), preferenceRepositoryProvider.get(), userDeviceRepositoryProvider.get(), systemResourcesRepositoryProvider.get(), transportBridgeFactoryProvider.get(), gatewayErrorHandlerProvider.get());
  }
}
