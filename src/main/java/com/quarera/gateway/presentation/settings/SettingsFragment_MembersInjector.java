/*
 * Fills the four injected fields of an existing SettingsFragment. injectMembers reads each
 * provider once and hands the value to a static setter that writes the field directly; this works
 * only because those fields are not private. The static setters can also be called on their own to
 * set a single field.
 */
package com.quarera.gateway.presentation.settings;

import androidx.fragment.app.Fragment;

import com.quarera.gateway.domain.interfaces.AuthChecker;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<SettingsFragmentContract.Presenter> presenterProvider;

  private final Provider<AuthChecker> authCheckerProvider;

  /**
   * This is a bare String provider, so it must be the one bound for the APPLICATION_ID name,
   * because its type alone can't tell it apart from other strings.
   */
  private final Provider<String> appIdProvider;

  public SettingsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<SettingsFragmentContract.Presenter> presenterProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<String> appIdProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.authCheckerProvider = authCheckerProvider;
    this.appIdProvider = appIdProvider;
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<SettingsFragmentContract.Presenter> presenterProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<String> appIdProvider) {
    return new SettingsFragment_MembersInjector(
        fragmentInjectorProvider, presenterProvider, authCheckerProvider, appIdProvider);
  }

  /**
   * Assignment order doesn't matter here, since each setter writes a separate field and none reads
   * another.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectMFragmentDispatchingAndroidInjector(instance, fragmentInjectorProvider.get());
    injectMPresenter(instance, presenterProvider.get());
    injectMAuthChecker(instance, authCheckerProvider.get());
    injectMAppId(instance, appIdProvider.get());
  }

  public static void injectMFragmentDispatchingAndroidInjector(
      SettingsFragment instance,
      DispatchingAndroidInjector<Fragment> mFragmentDispatchingAndroidInjector) {
    instance.fragmentInjector = mFragmentDispatchingAndroidInjector;
  }

  public static void injectMPresenter(
      SettingsFragment instance, SettingsFragmentContract.Presenter mPresenter) {
    instance.presenter = mPresenter;
  }

  public static void injectMAuthChecker(SettingsFragment instance, AuthChecker mAuthChecker) {
    instance.authChecker = mAuthChecker;
  }

  public static void injectMAppId(SettingsFragment instance, String mAppId) {
    instance.appId = mAppId;
  }
}
