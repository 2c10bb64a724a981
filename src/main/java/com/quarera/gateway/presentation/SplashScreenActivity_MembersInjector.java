/*
 * Fills SplashScreenActivity's injected fields: injectMembers pulls one AuthChecker and one
 * SyncScheduler from their providers and assigns them directly, which works because the fields are
 * package-private in the same package. It must run before onStart uses them, and the activity
 * calls AndroidInjection.inject at the top of onCreate.
 */
package com.quarera.gateway.presentation;

import com.quarera.gateway.data.source.sync.SyncScheduler;
import com.quarera.gateway.domain.interfaces.AuthChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<AuthChecker> authCheckerProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  public SplashScreenActivity_MembersInjector(
      Provider<AuthChecker> authCheckerProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    this.authCheckerProvider = authCheckerProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<AuthChecker> authCheckerProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    return new SplashScreenActivity_MembersInjector(authCheckerProvider, syncSchedulerProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    injectMAuthChecker(instance, authCheckerProvider.get());
    injectMSyncScheduler(instance, syncSchedulerProvider.get());
  }

  /**
   * The static setters let a caller assign one field at a time, without a provider.
   */
  public static void injectMAuthChecker(SplashScreenActivity instance, AuthChecker mAuthChecker) {
    instance.authChecker = mAuthChecker;
  }

  public static void injectMSyncScheduler(SplashScreenActivity instance,
      SyncScheduler mSyncScheduler) {
    instance.syncScheduler = mSyncScheduler;
  }
}
