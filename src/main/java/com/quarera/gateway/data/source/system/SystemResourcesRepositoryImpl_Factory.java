/*
 * Dagger factory for the repository. get and provideInstance both build a new repository from the
 * context provider on each call, and create wraps a provider in a factory.
 * newSystemResourcesRepositoryImpl builds one directly from a given context. The factory caches
 * nothing itself.
 */
package com.quarera.gateway.data.source.system;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemResourcesRepositoryImpl_Factory
    implements Factory<SystemResourcesRepositoryImpl> {
  private final Provider<Context> provider;

  public SystemResourcesRepositoryImpl_Factory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public SystemResourcesRepositoryImpl get() {
    return provideInstance(provider);
  }

  /**
   * provider.get() runs on every call, so each instance takes whatever context the provider yields
   * at that moment.
   */
  public static SystemResourcesRepositoryImpl provideInstance(Provider<Context> provider) {
    return new SystemResourcesRepositoryImpl(provider.get());
  }

  public static SystemResourcesRepositoryImpl_Factory create(Provider<Context> provider) {
    return new SystemResourcesRepositoryImpl_Factory(provider);
  }

  public static SystemResourcesRepositoryImpl newSystemResourcesRepositoryImpl(Context context) {
    return new SystemResourcesRepositoryImpl(context);
  }
}
