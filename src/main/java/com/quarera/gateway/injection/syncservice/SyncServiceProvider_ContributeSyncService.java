/*
 * Declares SyncServiceSubcomponent as a child of any component that includes this module. The
 * private constructor blocks instantiation, and the nested Builder is how the parent creates the
 * subcomponent.
 */
package com.quarera.gateway.injection.syncservice;

import com.quarera.gateway.data.source.sync.SyncService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = SyncServiceProvider_ContributeSyncService.SyncServiceSubcomponent.class)
public abstract class SyncServiceProvider_ContributeSyncService {
  private SyncServiceProvider_ContributeSyncService() {}

  /**
   * Injects members into a SyncService. The Builder creates the injector.
   */
  @Subcomponent
  public interface SyncServiceSubcomponent extends AndroidInjector<SyncService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SyncService> {}
  }
}
