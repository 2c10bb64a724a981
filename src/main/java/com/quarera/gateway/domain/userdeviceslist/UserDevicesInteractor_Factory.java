/*
 * Dagger factory that builds UserDevicesInteractor from providers of its two repositories; create
 * wraps the providers, and get resolves them again on each call.
 */
package com.quarera.gateway.domain.userdeviceslist;

import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDevicesInteractor_Factory implements Factory<UserDevicesInteractor> {
  private final Provider<UserDeviceRepository> userDeviceRepositoryProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  public UserDevicesInteractor_Factory(Provider<UserDeviceRepository> userDeviceRepositoryProvider, Provider<PreferenceRepository> preferenceRepositoryProvider) {
    this.userDeviceRepositoryProvider = userDeviceRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  public static UserDevicesInteractor_Factory create(Provider<UserDeviceRepository> userDeviceRepositoryProvider, Provider<PreferenceRepository> preferenceRepositoryProvider) {
    return new UserDevicesInteractor_Factory(userDeviceRepositoryProvider, preferenceRepositoryProvider);
  }

  /**
   * Builds an interactor from dependencies that are already resolved, bypassing the providers; it
   * works from any class in this package because the constructor is package-private.
   */
  public static UserDevicesInteractor newUserDevicesInteractor(UserDeviceRepository userDeviceRepository, PreferenceRepository preferenceRepository) {
    return new UserDevicesInteractor(userDeviceRepository, preferenceRepository);
  }

  /**
   * Calls get() on each provider once per call, in constructor order, and returns a new
   * interactor.
   */
  public static UserDevicesInteractor provideInstance(Provider<UserDeviceRepository> userDeviceRepositoryProvider, Provider<PreferenceRepository> preferenceRepositoryProvider) {
    return new UserDevicesInteractor(userDeviceRepositoryProvider.get(), preferenceRepositoryProvider.get());
  }

  @Override
  public UserDevicesInteractor get() {
    return provideInstance(userDeviceRepositoryProvider, preferenceRepositoryProvider);
  }
}
