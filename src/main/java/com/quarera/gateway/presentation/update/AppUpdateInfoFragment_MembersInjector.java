/*
 * Dagger members injector that copies a PreferenceRepository from its Provider into
 * AppUpdateInfoFragment's package-visible field; create builds one around a provider, and
 * injectMembers does the assignment.
 */
package com.quarera.gateway.presentation.update;

import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppUpdateInfoFragment_MembersInjector implements MembersInjector<AppUpdateInfoFragment> {
  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  public AppUpdateInfoFragment_MembersInjector(Provider<PreferenceRepository> preferenceRepositoryProvider) {
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  public static MembersInjector<AppUpdateInfoFragment> create(Provider<PreferenceRepository> preferenceRepositoryProvider) {
    return new AppUpdateInfoFragment_MembersInjector(preferenceRepositoryProvider);
  }

  @Override
  public void injectMembers(AppUpdateInfoFragment instance) {
    // Calls the provider again on every injection, so each fragment instance gets whatever the
    // provider yields at that moment.
    injectMPreferenceSource(instance, preferenceRepositoryProvider.get());
  }

  /**
   * Despite the method's parameter name, it writes the preferenceRepository field.
   */
  public static void injectMPreferenceSource(AppUpdateInfoFragment instance, PreferenceRepository mPreferenceSource) {
    instance.preferenceRepository = mPreferenceSource;
  }
}
