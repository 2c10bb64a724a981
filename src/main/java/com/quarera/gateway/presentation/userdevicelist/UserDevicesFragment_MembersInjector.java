/*
 * Fills the injectable fields of a UserDevicesFragment that already exists, using five providers.
 * injectMembers resolves each provider once per call and passes the value to a static helper that
 * assigns one field directly. This direct assignment needs those fields to be visible within this
 * package. The static helpers can also be called on their own to set a single field.
 */
package com.quarera.gateway.presentation.userdevicelist;

import androidx.fragment.app.Fragment;

import com.quarera.gateway.presentation.gateway.StopServiceWatcher;
import com.quarera.gateway.presentation.userdevicelist.adapter.UserDevicesAdapter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class UserDevicesFragment_MembersInjector
    implements MembersInjector<UserDevicesFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  /**
   * Typed as the contract interface, so whatever the binding supplies only has to implement
   * UserDevicesFragmentContract.Presenter.
   */
  private final Provider<UserDevicesFragmentContract.Presenter> presenterProvider;

  private final Provider<UserDevicesAdapter> adapterProvider;

  private final Provider<IssuesStateViews> issuesStateViewsProvider;

  private final Provider<StopServiceWatcher> stopServiceWatcherProvider;

  public UserDevicesFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<UserDevicesFragmentContract.Presenter> presenterProvider,
      Provider<UserDevicesAdapter> adapterProvider,
      Provider<IssuesStateViews> issuesStateViewsProvider,
      Provider<StopServiceWatcher> stopServiceWatcherProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.issuesStateViewsProvider = issuesStateViewsProvider;
    this.stopServiceWatcherProvider = stopServiceWatcherProvider;
  }

  @Override
  public void injectMembers(UserDevicesFragment instance) {
    // Each provider is asked once per injectMembers call, and the fields are set in this order.
    // Calling injectMembers again on the same fragment overwrites all five fields.
    injectMFragmentDispatchingAndroidInjector(instance, childFragmentInjectorProvider.get());
    injectMPresenter(instance, presenterProvider.get());
    injectMUserDevicesAdapter(instance, adapterProvider.get());
    injectMIssuesStateViews(instance, issuesStateViewsProvider.get());
    injectMStopServiceAnticipant(instance, stopServiceWatcherProvider.get());
  }

  public static MembersInjector<UserDevicesFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<UserDevicesFragmentContract.Presenter> presenterProvider,
      Provider<UserDevicesAdapter> adapterProvider,
      Provider<IssuesStateViews> issuesStateViewsProvider,
      Provider<StopServiceWatcher> stopServiceWatcherProvider) {
    // Returns the injector typed as the MembersInjector interface. The providers are only stored,
    // and nothing is injected until injectMembers is called.
    return new UserDevicesFragment_MembersInjector(childFragmentInjectorProvider, presenterProvider, adapterProvider, issuesStateViewsProvider, stopServiceWatcherProvider);
  }

  public static void injectMFragmentDispatchingAndroidInjector(UserDevicesFragment instance,
      DispatchingAndroidInjector<Fragment> mFragmentDispatchingAndroidInjector) {
    // The field is dispatchingInjector, not the name used in this method.
    instance.dispatchingInjector = mFragmentDispatchingAndroidInjector;
  }

  public static void injectMPresenter(UserDevicesFragment instance,
      UserDevicesFragmentContract.Presenter mPresenter) {
    instance.presenter = mPresenter;
  }

  public static void injectMUserDevicesAdapter(UserDevicesFragment instance,
      UserDevicesAdapter mUserDevicesAdapter) {
    // Whether this is the same adapter object the presenter receives depends on how the adapter
    // provider is scoped.
    instance.adapter = mUserDevicesAdapter;
  }

  public static void injectMIssuesStateViews(UserDevicesFragment instance,
      IssuesStateViews mIssuesStateViews) {
    instance.issuesStateViews = mIssuesStateViews;
  }

  /**
   * The method name keeps the component's name mStopServiceAnticipant, not the StopServiceWatcher
   * type it receives.
   */
  public static void injectMStopServiceAnticipant(UserDevicesFragment instance,
      StopServiceWatcher mStopServiceAnticipant) {
    instance.stopServiceWatcher = mStopServiceAnticipant;
  }
}
