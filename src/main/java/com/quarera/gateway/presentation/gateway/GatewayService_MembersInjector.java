/*
 * Sets GatewayService's five injected fields from providers. injectMembers draws one value from
 * each provider and passes it to the matching static setter, in this order: interactor, auth
 * checker, notification util, connection watcher, stop watcher. The service runs this through
 * AndroidInjection.inject at the top of onCreate, so all five fields are set before
 * startForeground, the interactor attach and the listener registrations that follow. Fields are
 * assigned directly, which relies on their being package-private in the same package. Whether the
 * service shares an instance with other components depends on the providers passed in, not on this
 * class; the stop watcher, which StopServiceReceiver also receives, is one example.
 */
package com.quarera.gateway.presentation.gateway;

import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.r4sgateway.DeviceConnectionStateWatcher;
import com.quarera.gateway.domain.r4sgateway.GatewayInteractor;
import com.quarera.gateway.presentation.GatewayNotificationManagerUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GatewayService_MembersInjector implements MembersInjector<GatewayService> {
  private final Provider<GatewayInteractor> gatewayInteractorProvider;

  private final Provider<AuthChecker> authCheckerProvider;

  private final Provider<GatewayNotificationManagerUtil> notificationManagerUtilProvider;

  private final Provider<DeviceConnectionStateWatcher> connectionStateWatcherProvider;

  private final Provider<StopServiceWatcher> stopServiceWatcherProvider;

  /**
   * Providers are only stored here; nothing is fetched until injectMembers runs.
   */
  public GatewayService_MembersInjector(
      Provider<GatewayInteractor> gatewayInteractorProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<GatewayNotificationManagerUtil> notificationManagerUtilProvider,
      Provider<DeviceConnectionStateWatcher> connectionStateWatcherProvider,
      Provider<StopServiceWatcher> stopServiceWatcherProvider) {
    this.gatewayInteractorProvider = gatewayInteractorProvider;
    this.authCheckerProvider = authCheckerProvider;
    this.notificationManagerUtilProvider = notificationManagerUtilProvider;
    this.connectionStateWatcherProvider = connectionStateWatcherProvider;
    this.stopServiceWatcherProvider = stopServiceWatcherProvider;
  }

  public static MembersInjector<GatewayService> create(
      Provider<GatewayInteractor> gatewayInteractorProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<GatewayNotificationManagerUtil> notificationManagerUtilProvider,
      Provider<DeviceConnectionStateWatcher> connectionStateWatcherProvider,
      Provider<StopServiceWatcher> stopServiceWatcherProvider) {
    return new GatewayService_MembersInjector(
        gatewayInteractorProvider,
        authCheckerProvider,
        notificationManagerUtilProvider,
        connectionStateWatcherProvider,
        stopServiceWatcherProvider);
  }

  /**
   * Each call fetches from every provider again, so a second service instance may receive new
   * objects for unscoped bindings.
   */
  @Override
  public void injectMembers(GatewayService instance) {
    injectMGatewayInteractor(instance, gatewayInteractorProvider.get());
    injectMAuthChecker(instance, authCheckerProvider.get());
    injectMGatewayNotificationManagerUtil(instance, notificationManagerUtilProvider.get());
    injectMDeviceConnectionStateWatcher(instance, connectionStateWatcherProvider.get());
    injectMStopServiceAnticipant(instance, stopServiceWatcherProvider.get());
  }

  public static void injectMGatewayInteractor(GatewayService instance,
      GatewayInteractor mGatewayInteractor) {
    instance.gatewayInteractor = mGatewayInteractor;
  }

  public static void injectMAuthChecker(GatewayService instance, AuthChecker mAuthChecker) {
    instance.authChecker = mAuthChecker;
  }

  public static void injectMGatewayNotificationManagerUtil(GatewayService instance,
      GatewayNotificationManagerUtil mGatewayNotificationManagerUtil) {
    instance.notificationManagerUtil = mGatewayNotificationManagerUtil;
  }

  public static void injectMDeviceConnectionStateWatcher(GatewayService instance,
      DeviceConnectionStateWatcher mDeviceConnectionStateWatcher) {
    instance.connectionStateWatcher = mDeviceConnectionStateWatcher;
  }

  /**
   * Assigns the stopServiceWatcher field, which the service consults before acting on restart and
   * gateway-missing events.
   */
  public static void injectMStopServiceAnticipant(GatewayService instance,
      StopServiceWatcher mStopServiceAnticipant) {
    instance.stopServiceWatcher = mStopServiceAnticipant;
  }
}
