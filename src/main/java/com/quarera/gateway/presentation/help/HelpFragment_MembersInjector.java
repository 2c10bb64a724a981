/*
 * Fills HelpFragment's two injected fields from Dagger providers. injectMembers takes one value
 * from each provider and writes it directly into the fields. It can do this only because those
 * fields are not private and share this package. The static inject methods do the same assignment
 * with a value already obtained.
 */
package com.quarera.gateway.presentation.help;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<HelpFragmentContract.Presenter> presenterProvider;

  public HelpFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<HelpFragmentContract.Presenter> presenterProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HelpFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<HelpFragmentContract.Presenter> presenterProvider) {
    return new HelpFragment_MembersInjector(fragmentInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    // Each call asks the providers again, so whether the fragment gets a new or a shared presenter
    // depends on how the providers are scoped, not on this class.
    injectMFragmentDispatchingAndroidInjector(instance, fragmentInjectorProvider.get());
    injectMPresenter(instance, presenterProvider.get());
  }

  public static void injectMFragmentDispatchingAndroidInjector(
      HelpFragment instance, DispatchingAndroidInjector<Fragment> mFragmentDispatchingAndroidInjector) {
    instance.fragmentInjector = mFragmentDispatchingAndroidInjector;
  }

  public static void injectMPresenter(
      HelpFragment instance, HelpFragmentContract.Presenter mPresenter) {
    instance.presenter = mPresenter;
  }
}
