/*
 * Builds SyncLogicRepositoryImpl from a DataSchemeHolder provider; get resolves the provider and
 * calls the constructor each time, while newSyncLogicRepositoryImpl takes a ready holder. Nothing
 * is cached, so every get gives a repository with its own sync stream, which does not order
 * requests against other instances.
 */
package com.quarera.gateway.data.source.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncLogicRepositoryImpl_Factory implements Factory<SyncLogicRepositoryImpl> {
  private final Provider<DataSchemeHolder> dataSchemeHolderProvider;

  public SyncLogicRepositoryImpl_Factory(Provider<DataSchemeHolder> dataSchemeHolderProvider) {  
    this.dataSchemeHolderProvider = dataSchemeHolderProvider;
  }

  @Override
  public SyncLogicRepositoryImpl get() {  
    return provideInstance(dataSchemeHolderProvider);
  }

  public static SyncLogicRepositoryImpl_Factory create(Provider<DataSchemeHolder> dataSchemeHolderProvider) {  
    return new SyncLogicRepositoryImpl_Factory(dataSchemeHolderProvider);
  }

    /** Proxies {@link SyncLogicRepositoryImpl#SyncLogicRepositoryImpl(DataSchemeHolder)}. */
  public static SyncLogicRepositoryImpl newSyncLogicRepositoryImpl(DataSchemeHolder dataSchemeHolder) {  
    return new SyncLogicRepositoryImpl(dataSchemeHolder);
  }

  public static SyncLogicRepositoryImpl provideInstance(Provider<DataSchemeHolder> dataSchemeHolderProvider) {  
    return new SyncLogicRepositoryImpl(dataSchemeHolderProvider.get());
  }
}
