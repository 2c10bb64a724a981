/*
 * Dagger factory for the @Named application id string; it delegates to
 * AppModule.provideApplicationId and turns a null result into a NullPointerException.
 */
package com.quarera.gateway.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationIdFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvideApplicationIdFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideApplicationIdFactory create(AppModule module) {
    return new AppModule_ProvideApplicationIdFactory(module);
  }

  public static String provideInstance(AppModule module) {
    return proxyProvideApplicationId(module);
  }

  public static String proxyProvideApplicationId(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApplicationId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call asks the module again, and because the value is a build constant, every call returns
   * the same string.
   */
  @Override
  public String get() {
    return provideInstance(module);
  }
}
