/*
 * Dagger factory for CommitSourceDatabase. get() pulls a GatewayDatabase from the provider on
 * every call and constructs a new instance. The static helpers build the factory from a provider
 * or build the instance from a database passed in directly.
 */
package com.quarera.gateway.data.source.database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommitSourceDatabase_Factory implements Factory<CommitSourceDatabase> {
  private final Provider<GatewayDatabase> provider;

  public CommitSourceDatabase_Factory(Provider<GatewayDatabase> provider) {
    this.provider = provider;
  }

  @Override
  public CommitSourceDatabase get() {
    return provideInstance(provider);
  }

  public static CommitSourceDatabase_Factory create(Provider<GatewayDatabase> provider) {
    return new CommitSourceDatabase_Factory(provider);
  }

  public static CommitSourceDatabase provideInstance(Provider<GatewayDatabase> provider) {
    return new CommitSourceDatabase(provider.get());
  }

  public static CommitSourceDatabase newCommitSourceDatabase(GatewayDatabase database) {
    return new CommitSourceDatabase(database);
  }
}
