/*
 * Supplies the version code as a boxed Integer, read from the module's provideVersionCode.
 */
package com.quarera.gateway.injection;

import dagger.internal.Factory;

public final class AppModule_ProvideVersionCodeFactory implements Factory<Integer> {
  private final AppModule module;

  public AppModule_ProvideVersionCodeFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return provideInstance(module);
  }

  public static Integer provideInstance(AppModule module) {
    return proxyProvideVersionCode(module);
  }

  public static AppModule_ProvideVersionCodeFactory create(AppModule module) {
    return new AppModule_ProvideVersionCodeFactory(module);
  }

  /**
   * This returns a primitive int, so there is no null check. provideInstance autoboxes it, for
   * example 7 becomes Integer.valueOf(7).
   */
  public static int proxyProvideVersionCode(AppModule instance) {
    return instance.provideVersionCode();
  }
}
