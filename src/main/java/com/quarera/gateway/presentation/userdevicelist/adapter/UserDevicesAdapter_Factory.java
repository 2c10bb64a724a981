/*
 * Dagger factory for UserDevicesAdapter. get and provideInstance pull a Context from the provider
 * on each call and construct a new adapter. newUserDevicesAdapter takes a Context directly, and
 * create only wraps the provider.
 */
package com.quarera.gateway.presentation.userdevicelist.adapter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDevicesAdapter_Factory implements Factory<UserDevicesAdapter> {
  private final Provider<Context> contextProvider;

  public UserDevicesAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static UserDevicesAdapter_Factory create(Provider<Context> contextProvider)  {
    return new UserDevicesAdapter_Factory(contextProvider);
  }

  public static UserDevicesAdapter newUserDevicesAdapter(Context context) {
    return new UserDevicesAdapter(context);
  }

  @Override
  public UserDevicesAdapter get() {
    return provideInstance(contextProvider);
  }

  public static UserDevicesAdapter provideInstance(Provider<Context> contextProvider) {
    // Builds a new adapter on every call; any sharing depends on how this factory is scoped.
    return new UserDevicesAdapter(contextProvider.get());
  }
}
