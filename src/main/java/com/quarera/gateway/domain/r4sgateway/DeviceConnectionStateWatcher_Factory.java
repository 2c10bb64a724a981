/*
 * Supplies DeviceConnectionStateWatcher for injection. The factory holds no state, so create
 * always returns one shared INSTANCE, while get, provideInstance and
 * newDeviceConnectionStateWatcher each build a new watcher.
 */
package com.quarera.gateway.domain.r4sgateway;

import dagger.internal.Factory;

public final class DeviceConnectionStateWatcher_Factory implements Factory<DeviceConnectionStateWatcher> {
  private static final DeviceConnectionStateWatcher_Factory INSTANCE = new DeviceConnectionStateWatcher_Factory();

  @Override
  public DeviceConnectionStateWatcher get() {
    return provideInstance();
  }

  public static DeviceConnectionStateWatcher_Factory create() {
    return INSTANCE;
  }

  public static DeviceConnectionStateWatcher provideInstance() {
    return new DeviceConnectionStateWatcher();
  }

  public static DeviceConnectionStateWatcher newDeviceConnectionStateWatcher() {
    return new DeviceConnectionStateWatcher();
  }
}
