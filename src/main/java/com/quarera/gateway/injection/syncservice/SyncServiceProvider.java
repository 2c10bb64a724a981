/*
 * Dagger module whose only content is the annotated declaration below. It gives SyncService a
 * member-injection subcomponent in the components that include it.
 */
package com.quarera.gateway.injection.syncservice;

import com.quarera.gateway.data.source.sync.SyncService;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public interface SyncServiceProvider {

    /**
     * Never called directly. dagger.android builds a subcomponent from it that injects
     * SyncService.
     */
    @ContributesAndroidInjector
    SyncService contributeSyncService();
}
