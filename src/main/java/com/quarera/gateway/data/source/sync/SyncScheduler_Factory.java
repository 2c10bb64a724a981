/*
 * Builds SyncScheduler from providers of the Play services availability checker and the network
 * manager. get and provideInstance resolve both providers at call time; newSyncScheduler takes
 * ready objects, and create only stores the providers. Each get call returns a new scheduler, as
 * nothing is kept here.
 */
package com.quarera.gateway.data.source.sync;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncScheduler_Factory implements Factory<SyncScheduler> {
  private final Provider<GoogleApiAvailability> googleApiAvailabilityProvider;

  private final Provider<GcmNetworkManager> gcmNetworkManagerProvider;

  /**
   * Storing providers defers creating either dependency until get is first called.
   */
  public SyncScheduler_Factory(Provider<GoogleApiAvailability> googleApiAvailabilityProvider, Provider<GcmNetworkManager> gcmNetworkManagerProvider) {  
    this.googleApiAvailabilityProvider = googleApiAvailabilityProvider;
    this.gcmNetworkManagerProvider = gcmNetworkManagerProvider;
  }

  @Override
  public SyncScheduler get() {  
    return provideInstance(googleApiAvailabilityProvider, gcmNetworkManagerProvider);
  }

  public static SyncScheduler_Factory create(Provider<GoogleApiAvailability> googleApiAvailabilityProvider, Provider<GcmNetworkManager> gcmNetworkManagerProvider) {  
    return new SyncScheduler_Factory(googleApiAvailabilityProvider, gcmNetworkManagerProvider);
  }

    /** Proxies {@link SyncScheduler#SyncScheduler(GoogleApiAvailability, GcmNetworkManager)}. */
  public static SyncScheduler newSyncScheduler(GoogleApiAvailability googleApiAvailability, GcmNetworkManager gcmNetworkManager) {  
    return new SyncScheduler(googleApiAvailability, gcmNetworkManager);
  }

  public static SyncScheduler provideInstance(Provider<GoogleApiAvailability> googleApiAvailabilityProvider, Provider<GcmNetworkManager> gcmNetworkManagerProvider) {  
    // Argument order follows the constructor: availability checker first, then network manager.
    return new SyncScheduler(googleApiAvailabilityProvider.get(), gcmNetworkManagerProvider.get());
  }
}
