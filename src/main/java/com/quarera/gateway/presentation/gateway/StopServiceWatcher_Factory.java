/*
 * Supplies StopServiceWatcher instances: create returns one shared factory kept in a lazily
 * initialised holder class, while get and provideInstance build a new watcher on every call.
 */
package com.quarera.gateway.presentation.gateway;

import dagger.internal.Factory;

public final class StopServiceWatcher_Factory implements Factory<StopServiceWatcher> {
  @Override
  public StopServiceWatcher get() {
    return provideInstance();
  }

  public static StopServiceWatcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StopServiceWatcher provideInstance() {
    return new StopServiceWatcher();
  }

  public static StopServiceWatcher newStopServiceWatcher() {
    return new StopServiceWatcher();
  }

  private static final class InstanceHolder {
    private static final StopServiceWatcher_Factory INSTANCE = new StopServiceWatcher_Factory();
  }
}
