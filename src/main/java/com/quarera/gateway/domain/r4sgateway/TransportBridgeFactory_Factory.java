/*
 * Supplies TransportBridgeFactory instances to Dagger from four repository providers: MQTT,
 * bluetooth, user-device and added-token. An instance keeps the providers and resolves them on
 * each get(), and the static methods build the same object either from providers or from
 * repositories that are already resolved.
 */
package com.quarera.gateway.domain.r4sgateway;

import com.quarera.gateway.domain.interfaces.AddedTokenRepository;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.interfaces.MqttRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportBridgeFactory_Factory implements Factory<TransportBridgeFactory> {
  private final Provider<MqttRepository> mqttRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<UserDeviceRepository> userDeviceRepositoryProvider;

  private final Provider<AddedTokenRepository> addedTokenRepositoryProvider;

  /**
   * Only stores the providers; none of them is called before get().
   */
  public TransportBridgeFactory_Factory(Provider<MqttRepository> mqttRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<AddedTokenRepository> addedTokenRepositoryProvider) {
    this.mqttRepositoryProvider = mqttRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.userDeviceRepositoryProvider = userDeviceRepositoryProvider;
    this.addedTokenRepositoryProvider = addedTokenRepositoryProvider;
  }

  @Override
  public TransportBridgeFactory get() {
    // Builds a new TransportBridgeFactory on every call; the sharing implied by its
    // PerGatewayService scope is not applied in this class.
    return provideInstance(mqttRepositoryProvider, bluetoothRepositoryProvider, userDeviceRepositoryProvider, addedTokenRepositoryProvider);
  }

  /**
   * Static equivalent of the constructor, with the same parameter order.
   */
  public static TransportBridgeFactory_Factory create(
      Provider<MqttRepository> mqttRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<AddedTokenRepository> addedTokenRepositoryProvider) {
    return new TransportBridgeFactory_Factory(mqttRepositoryProvider, bluetoothRepositoryProvider, userDeviceRepositoryProvider, addedTokenRepositoryProvider);
  }

  /**
   * Takes repositories that are already resolved, in TransportBridgeFactory constructor order, and
   * skips the providers.
   */
  public static TransportBridgeFactory newTransportBridgeFactory(MqttRepository mqttRepository,
      BluetoothRepository bluetoothRepository, UserDeviceRepository userDeviceRepository,
      AddedTokenRepository addedTokenRepository) {
    return new TransportBridgeFactory(mqttRepository, bluetoothRepository, userDeviceRepository, addedTokenRepository);
  }

  public static TransportBridgeFactory provideInstance(
      Provider<MqttRepository> mqttRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<AddedTokenRepository> addedTokenRepositoryProvider) {
    // Resolves the providers in constructor parameter order, MQTT first and added-token last; if
    // one throws, the later providers are never asked.
    return new TransportBridgeFactory(mqttRepositoryProvider.get(), bluetoothRepositoryProvider.get(), userDeviceRepositoryProvider.get(), addedTokenRepositoryProvider.get());
  }
}
