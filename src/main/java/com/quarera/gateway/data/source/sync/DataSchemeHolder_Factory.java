/*
 * Builds DataSchemeHolder from three participant providers. get resolves the device, user-device
 * and added-token providers in that order and passes them to the constructor. newDataSchemeHolder
 * takes the participants directly, and create only stores the providers. No instance is kept here,
 * so each get call creates a new holder with a fresh queue and map.
 */
package com.quarera.gateway.data.source.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSchemeHolder_Factory implements Factory<DataSchemeHolder> {
  /**
   * All three providers share the type SyncParticipant, so only their position tells them apart.
   */
  private final Provider<SyncParticipant> deviceSyncParticipantProvider;

  private final Provider<SyncParticipant> userDeviceSyncParticipantProvider;

  private final Provider<SyncParticipant> addedTokenSyncParticipantProvider;

  public DataSchemeHolder_Factory(Provider<SyncParticipant> deviceSyncParticipantProvider, Provider<SyncParticipant> userDeviceSyncParticipantProvider, Provider<SyncParticipant> addedTokenSyncParticipantProvider) {  
    this.deviceSyncParticipantProvider = deviceSyncParticipantProvider;
    this.userDeviceSyncParticipantProvider = userDeviceSyncParticipantProvider;
    this.addedTokenSyncParticipantProvider = addedTokenSyncParticipantProvider;
  }

  @Override
  public DataSchemeHolder get() {  
    return provideInstance(deviceSyncParticipantProvider, userDeviceSyncParticipantProvider, addedTokenSyncParticipantProvider);
  }

  public static DataSchemeHolder_Factory create(Provider<SyncParticipant> deviceSyncParticipantProvider, Provider<SyncParticipant> userDeviceSyncParticipantProvider, Provider<SyncParticipant> addedTokenSyncParticipantProvider) {  
    return new DataSchemeHolder_Factory(deviceSyncParticipantProvider, userDeviceSyncParticipantProvider, addedTokenSyncParticipantProvider);
  }

    /** Proxies {@link DataSchemeHolder#DataSchemeHolder(SyncParticipant, SyncParticipant, SyncParticipant)}. */
  public static DataSchemeHolder newDataSchemeHolder(SyncParticipant deviceSyncParticipant, SyncParticipant userDeviceSyncParticipant, SyncParticipant addedTokenSyncParticipant) {  
    return new DataSchemeHolder(deviceSyncParticipant, userDeviceSyncParticipant, addedTokenSyncParticipant);
  }

  public static DataSchemeHolder provideInstance(Provider<SyncParticipant> deviceSyncParticipantProvider, Provider<SyncParticipant> userDeviceSyncParticipantProvider, Provider<SyncParticipant> addedTokenSyncParticipantProvider) {  
    // Swapping two arguments would still compile yet pair a participant with the wrong entity
    // class, because the constructor keys each one by position.
    return new DataSchemeHolder(deviceSyncParticipantProvider.get(), userDeviceSyncParticipantProvider.get(), addedTokenSyncParticipantProvider.get());
  }
}
