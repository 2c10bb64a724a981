/*
 * Supplies the PreferenceRepository binding by taking SharedPreferences from whatever binding
 * provides them and passing them to the module's providePreferenceRepository. get() forwards to
 * provideInstance, which resolves the dependency and then calls the null-checking static method.
 */
package com.quarera.gateway.injection;

import android.content.SharedPreferences;

import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePreferenceRepositoryFactory
    implements Factory<PreferenceRepository> {
  private final AppModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppModule_ProvidePreferenceRepositoryFactory(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferenceRepository get() {
    return provideInstance(module, sharedPreferencesProvider);
  }

  public static PreferenceRepository provideInstance(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    // The SharedPreferences dependency is resolved on every call, before the module runs. A
    // failure inside that provider stops the repository from being built.
    return proxyProvidePreferenceRepository(module, sharedPreferencesProvider.get());
  }

  public static AppModule_ProvidePreferenceRepositoryFactory create(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppModule_ProvidePreferenceRepositoryFactory(module, sharedPreferencesProvider);
  }

  public static PreferenceRepository proxyProvidePreferenceRepository(
      AppModule instance, SharedPreferences sharedPreferences) {
    // If the module returns null, a NullPointerException with this message is thrown instead of a
    // null repository being injected.
    return Preconditions.checkNotNull(
        instance.providePreferenceRepository(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
