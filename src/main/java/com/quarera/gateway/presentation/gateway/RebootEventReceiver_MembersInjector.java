/*
 * Sets RebootEventReceiver's preference repository from a provider. The receiver calls
 * AndroidInjection.inject at the start of onReceive, so this has to complete before the running
 * flag is read.
 */
package com.quarera.gateway.presentation.gateway;

import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RebootEventReceiver_MembersInjector implements MembersInjector<RebootEventReceiver> {
  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  public RebootEventReceiver_MembersInjector(
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  public static MembersInjector<RebootEventReceiver> create(
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    return new RebootEventReceiver_MembersInjector(preferenceRepositoryProvider);
  }

  @Override
  public void injectMembers(RebootEventReceiver instance) {
    // Fetches a repository on every injection, because the receiver is injected again each time it
    // handles a broadcast.
    injectMPreferenceSource(instance, preferenceRepositoryProvider.get());
  }

  public static void injectMPreferenceSource(RebootEventReceiver instance,
      PreferenceRepository mPreferenceSource) {
    instance.preferenceRepository = mPreferenceSource;
  }
}
