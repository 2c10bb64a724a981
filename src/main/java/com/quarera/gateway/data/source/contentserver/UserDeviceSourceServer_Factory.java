/*
 * Dependency-injection factory for UserDeviceSourceServer. get() and provideInstance resolve the
 * Retrofit provider on every call and construct a new server. newUserDeviceSourceServer builds one
 * from a ready Retrofit, and create only stores the provider.
 */
package com.quarera.gateway.data.source.contentserver;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserDeviceSourceServer_Factory implements Factory<UserDeviceSourceServer> {
  private final Provider<Retrofit> retrofitProvider;

  public UserDeviceSourceServer_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserDeviceSourceServer get() {
    return provideInstance(retrofitProvider);
  }

  public static UserDeviceSourceServer_Factory create(Provider<Retrofit> retrofitProvider) {
    return new UserDeviceSourceServer_Factory(retrofitProvider);
  }

  public static UserDeviceSourceServer newUserDeviceSourceServer(Retrofit retrofit) {
    return new UserDeviceSourceServer(retrofit);
  }

  public static UserDeviceSourceServer provideInstance(Provider<Retrofit> retrofitProvider) {
    return new UserDeviceSourceServer(retrofitProvider.get());
  }
}
