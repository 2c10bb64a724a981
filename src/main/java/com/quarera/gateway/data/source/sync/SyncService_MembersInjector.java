/*
 * Assigns the sync repository field of SyncService from a provider. injectMembers fetches a value
 * from the provider on every call, while injectMSyncLogic sets the field directly for a given
 * instance. The field is package-private so this class can write it, and nothing is cached between
 * injections.
 */
package com.quarera.gateway.data.source.sync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final Provider<SyncLogicRepositoryImpl> syncLogicRepositoryProvider;

  public SyncService_MembersInjector(Provider<SyncLogicRepositoryImpl> syncLogicRepositoryProvider) {  
    this.syncLogicRepositoryProvider = syncLogicRepositoryProvider;
  }

  public static MembersInjector<SyncService> create(Provider<SyncLogicRepositoryImpl> syncLogicRepositoryProvider) {  
      return new SyncService_MembersInjector(syncLogicRepositoryProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {  
    injectMSyncLogic(instance, syncLogicRepositoryProvider.get());
  }

  public static void injectMSyncLogic(SyncService instance, SyncLogicRepositoryImpl syncLogicRepository) {
    instance.syncLogicRepository = syncLogicRepository;
  }
}
