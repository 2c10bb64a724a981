/*
 * Fills the four injected fields of FcmListenerService from providers. injectMembers asks each
 * provider for a value on every call, in a fixed order, and assigns it straight into the service's
 * package-private fields. Each static inject method sets one field and can be called on its own.
 * Nothing is cached here, so whether the same object comes back each time depends only on the
 * provider.
 */
package com.quarera.gateway.data.source.push;

import com.quarera.gateway.data.source.sync.SyncLogicRepositoryImpl;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FcmListenerService_MembersInjector implements MembersInjector<FcmListenerService> {
  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<SyncLogicRepositoryImpl> syncLogicRepositoryProvider;

  private final Provider<FcmTokenSender> fcmTokenSenderProvider;

  private final Provider<AuthChecker> authCheckerProvider;

  /**
   * Providers are stored, not resolved, so no dependency is created until injectMembers runs.
   */
  public FcmListenerService_MembersInjector(Provider<PreferenceRepository> preferenceRepositoryProvider, Provider<SyncLogicRepositoryImpl> syncLogicRepositoryProvider, Provider<FcmTokenSender> fcmTokenSenderProvider, Provider<AuthChecker> authCheckerProvider) {  
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.syncLogicRepositoryProvider = syncLogicRepositoryProvider;
    this.fcmTokenSenderProvider = fcmTokenSenderProvider;
    this.authCheckerProvider = authCheckerProvider;
  }

  /**
   * Same as calling the constructor; the return type is widened to MembersInjector.
   */
  public static MembersInjector<FcmListenerService> create(Provider<PreferenceRepository> preferenceRepositoryProvider, Provider<SyncLogicRepositoryImpl> syncLogicRepositoryProvider, Provider<FcmTokenSender> fcmTokenSenderProvider, Provider<AuthChecker> authCheckerProvider) {  
      return new FcmListenerService_MembersInjector(preferenceRepositoryProvider, syncLogicRepositoryProvider, fcmTokenSenderProvider, authCheckerProvider);
  }

  @Override
  public void injectMembers(FcmListenerService instance) {  
    // Every get happens here, once per injection, so injecting two services asks each provider
    // twice.
    injectMPreferenceSource(instance, preferenceRepositoryProvider.get());
    injectMSyncLogic(instance, syncLogicRepositoryProvider.get());
    injectMFcmTokenSender(instance, fcmTokenSenderProvider.get());
    injectMAuthChecker(instance, authCheckerProvider.get());
  }

  /**
   * Assigns preferenceRepository whatever the method's name; the field must stay visible within
   * the package for this to compile.
   */
  public static void injectMPreferenceSource(FcmListenerService instance, PreferenceRepository preferenceRepository) {
    instance.preferenceRepository = preferenceRepository;
  }

  public static void injectMSyncLogic(FcmListenerService instance, SyncLogicRepositoryImpl syncLogicRepository) {
    instance.syncLogicRepository = syncLogicRepository;
  }

  public static void injectMFcmTokenSender(FcmListenerService instance, FcmTokenSender fcmTokenSender) {
    instance.fcmTokenSender = fcmTokenSender;
  }

  public static void injectMAuthChecker(FcmListenerService instance, AuthChecker authChecker) {
    instance.authChecker = authChecker;
  }
}
