/*
 * Dagger member injector for GatewayActivity. injectMembers resolves six providers and writes each
 * result into the matching field through a static inject method. The activity calls
 * AndroidInjection.inject first in onCreate, so all six fields must be set before any of them is
 * used. create wraps the providers without resolving them, and each static inject method can also
 * be called alone to set one field.
 */
package com.quarera.gateway.presentation;

import androidx.fragment.app.Fragment;

import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.presentation.gateway.StopServiceWatcher;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Assigns GatewayActivity's package-visible fields directly, so they must not become private.
 */
public final class GatewayActivity_MembersInjector implements MembersInjector<GatewayActivity> {
  /**
   * One provider per injected field, in the same order as the fields of GatewayActivity.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<AuthChecker> authCheckerProvider;

  private final Provider<GatewayNavigator> navigatorProvider;

  /**
   * The scoping of this provider, not this class, decides whether a recreated activity gets the
   * same presenter.
   */
  private final Provider<GatewayActivityContract.Presenter> presenterProvider;

  private final Provider<GatewayModelHolder> modelHolderProvider;

  private final Provider<StopServiceWatcher> stopServiceWatcherProvider;

  public GatewayActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<GatewayNavigator> navigatorProvider,
      Provider<GatewayActivityContract.Presenter> presenterProvider,
      Provider<GatewayModelHolder> modelHolderProvider,
      Provider<StopServiceWatcher> stopServiceWatcherProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.authCheckerProvider = authCheckerProvider;
    this.navigatorProvider = navigatorProvider;
    this.presenterProvider = presenterProvider;
    this.modelHolderProvider = modelHolderProvider;
    this.stopServiceWatcherProvider = stopServiceWatcherProvider;
  }

  public static MembersInjector<GatewayActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<GatewayNavigator> navigatorProvider,
      Provider<GatewayActivityContract.Presenter> presenterProvider,
      Provider<GatewayModelHolder> modelHolderProvider,
      Provider<StopServiceWatcher> stopServiceWatcherProvider) {
    return new GatewayActivity_MembersInjector(
        fragmentInjectorProvider,
        authCheckerProvider,
        navigatorProvider,
        presenterProvider,
        modelHolderProvider,
        stopServiceWatcherProvider);
  }

  @Override
  public void injectMembers(GatewayActivity instance) {
    // Fields are set in declaration order. A provider that throws leaves every field after it
    // unassigned.
    injectMFragmentDispatchingAndroidInjector(instance, fragmentInjectorProvider.get());
    injectMAuthChecker(instance, authCheckerProvider.get());
    injectMGatewayNavigator(instance, navigatorProvider.get());
    // The presenter is only stored here. Its attachView is not called until the end of the
    // activity's onCreate.
    injectMPresenter(instance, presenterProvider.get());
    injectMGatewayModelHolder(instance, modelHolderProvider.get());
    injectMStopServiceWatcher(instance, stopServiceWatcherProvider.get());
  }

  /**
   * The instance and the value are passed in directly, so one field can be set without any
   * provider.
   */
  public static void injectMFragmentDispatchingAndroidInjector(
      GatewayActivity instance,
      DispatchingAndroidInjector<Fragment> mFragmentDispatchingAndroidInjector) {
    // A plain field write with no null check, so a null from the provider is stored as it is.
    instance.fragmentInjector = mFragmentDispatchingAndroidInjector;
  }

  public static void injectMAuthChecker(GatewayActivity instance, AuthChecker mAuthChecker) {
    instance.authChecker = mAuthChecker;
  }

  public static void injectMGatewayNavigator(
      GatewayActivity instance, GatewayNavigator mGatewayNavigator) {
    instance.navigator = mGatewayNavigator;
  }

  public static void injectMPresenter(
      GatewayActivity instance, GatewayActivityContract.Presenter mPresenter) {
    instance.presenter = mPresenter;
  }

  public static void injectMGatewayModelHolder(
      GatewayActivity instance, GatewayModelHolder mGatewayModelHolder) {
    instance.modelHolder = mGatewayModelHolder;
  }

  public static void injectMStopServiceWatcher(
      GatewayActivity instance, StopServiceWatcher mStopServiceWatcher) {
    instance.stopServiceWatcher = mStopServiceWatcher;
  }
}
