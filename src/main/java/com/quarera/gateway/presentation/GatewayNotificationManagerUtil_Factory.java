/*
 * Supplies GatewayNotificationManagerUtil to the dependency graph from a context provider; every
 * get() and provideInstance call constructs a new instance with a freshly built notification
 * builder.
 */
package com.quarera.gateway.presentation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatewayNotificationManagerUtil_Factory implements Factory<GatewayNotificationManagerUtil> {
  private final Provider<Context> contextProvider;

  public GatewayNotificationManagerUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GatewayNotificationManagerUtil get() {
    return provideInstance(contextProvider);
  }

  public static GatewayNotificationManagerUtil_Factory create(Provider<Context> contextProvider) {
    return new GatewayNotificationManagerUtil_Factory(contextProvider);
  }

  /**
   * Reads the context provider once per call.
   */
  public static GatewayNotificationManagerUtil provideInstance(Provider<Context> contextProvider) {
    return new GatewayNotificationManagerUtil(contextProvider.get());
  }

  /**
   * Constructs the util directly, for callers that already hold a context.
   */
  public static GatewayNotificationManagerUtil newGatewayNotificationManagerUtil(Context context) {
    return new GatewayNotificationManagerUtil(context);
  }
}
