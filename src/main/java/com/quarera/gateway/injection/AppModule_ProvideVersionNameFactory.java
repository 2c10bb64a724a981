/*
 * Supplies the version name string from the module's provideVersionName through the static
 * forwarding methods.
 */
package com.quarera.gateway.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideVersionNameFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvideVersionNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  public static String provideInstance(AppModule module) {
    return proxyProvideVersionName(module);
  }

  public static AppModule_ProvideVersionNameFactory create(AppModule module) {
    return new AppModule_ProvideVersionNameFactory(module);
  }

  public static String proxyProvideVersionName(AppModule instance) {
    // The String is a reference, unlike the int version code, so a null return throws a
    // NullPointerException here.
    return Preconditions.checkNotNull(
        instance.provideVersionName(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
