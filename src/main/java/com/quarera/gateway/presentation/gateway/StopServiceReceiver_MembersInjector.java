/*
 * Sets StopServiceReceiver's two injected fields, the stop watcher and the preference repository,
 * from providers. The receiver calls AndroidInjection.inject at the start of onReceive and uses
 * both fields right after. Each injection fetches from both providers again.
 */
package com.quarera.gateway.presentation.gateway;

import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StopServiceReceiver_MembersInjector implements MembersInjector<StopServiceReceiver> {
  private final Provider<StopServiceWatcher> stopServiceWatcherProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  public StopServiceReceiver_MembersInjector(
      Provider<StopServiceWatcher> stopServiceWatcherProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    this.stopServiceWatcherProvider = stopServiceWatcherProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  public static MembersInjector<StopServiceReceiver> create(
      Provider<StopServiceWatcher> stopServiceWatcherProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    return new StopServiceReceiver_MembersInjector(
        stopServiceWatcherProvider, preferenceRepositoryProvider);
  }

  @Override
  public void injectMembers(StopServiceReceiver instance) {
    // The two assignments are independent; the receiver reads neither field until injection has
    // returned.
    injectMStopServiceAnticipant(instance, stopServiceWatcherProvider.get());
    injectMPreferenceSource(instance, preferenceRepositoryProvider.get());
  }

  /**
   * Assigns the watcher whose listeners are told about the stop before the service is told to end.
   */
  public static void injectMStopServiceAnticipant(StopServiceReceiver instance,
      StopServiceWatcher mStopServiceAnticipant) {
    instance.stopServiceWatcher = mStopServiceAnticipant;
  }

  public static void injectMPreferenceSource(StopServiceReceiver instance,
      PreferenceRepository mPreferenceSource) {
    instance.preferenceRepository = mPreferenceSource;
  }
}
