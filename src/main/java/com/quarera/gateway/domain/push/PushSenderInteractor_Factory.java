/*
 * Builds PushSenderInteractor from four Providers for dependency injection. create stores the
 * providers, get resolves each one and calls the constructor, and newPushSenderInteractor takes
 * dependencies that are already resolved.
 */
package com.quarera.gateway.domain.push;

import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PushRepository;
import com.quarera.gateway.domain.interfaces.SyncLogicRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushSenderInteractor_Factory implements Factory<PushSenderInteractor> {
  /**
   * Providers are only stored here; none is asked for a value until get or provideInstance runs.
   */
  private final Provider<UserDeviceRepository> userDeviceRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<SyncLogicRepository> syncLogicRepositoryProvider;

  private final Provider<AuthChecker> authCheckerProvider;

  public PushSenderInteractor_Factory(
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<SyncLogicRepository> syncLogicRepositoryProvider,
      Provider<AuthChecker> authCheckerProvider) {
    this.userDeviceRepositoryProvider = userDeviceRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.syncLogicRepositoryProvider = syncLogicRepositoryProvider;
    this.authCheckerProvider = authCheckerProvider;
  }

  /**
   * Resolves all four providers again on every call and returns a new instance. Any sharing of one
   * instance has to come from whatever wraps this factory.
   */
  @Override
  public PushSenderInteractor get() {
    return provideInstance(userDeviceRepositoryProvider, pushRepositoryProvider, syncLogicRepositoryProvider, authCheckerProvider);
  }

  /**
   * Wraps the providers without resolving them; the argument order matches the constructor.
   */
  public static PushSenderInteractor_Factory create(
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<SyncLogicRepository> syncLogicRepositoryProvider,
      Provider<AuthChecker> authCheckerProvider) {
    return new PushSenderInteractor_Factory(userDeviceRepositoryProvider, pushRepositoryProvider, syncLogicRepositoryProvider, authCheckerProvider);
  }

  /**
   * Providers resolve in this order: user devices, push, sync logic, auth checker. If any provider
   * throws, the exception propagates and no instance is built.
   */
  public static PushSenderInteractor provideInstance(
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<SyncLogicRepository> syncLogicRepositoryProvider,
      Provider<AuthChecker> authCheckerProvider) {
    return new PushSenderInteractor(userDeviceRepositoryProvider.get(), pushRepositoryProvider.get(), syncLogicRepositoryProvider.get(), authCheckerProvider.get());
  }

  /**
   * Skips providers, for callers that already hold the four dependencies.
   */
  public static PushSenderInteractor newPushSenderInteractor(
      UserDeviceRepository userDeviceRepository, PushRepository pushRepository,
      SyncLogicRepository syncLogicRepository, AuthChecker authChecker) {
    return new PushSenderInteractor(userDeviceRepository, pushRepository, syncLogicRepository, authChecker);
  }
}
