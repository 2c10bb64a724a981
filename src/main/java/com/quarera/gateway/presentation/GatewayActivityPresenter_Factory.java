/*
 * Dagger factory for GatewayActivityPresenter. It holds one Provider per constructor parameter and
 * resolves all five only when a presenter is built. get() and the static provideInstance both call
 * the constructor with freshly resolved dependencies, newGatewayActivityPresenter takes values
 * that are already resolved, and create only wraps the providers. Whether the dependencies are
 * shared between presenters depends on each provider, not on this class.
 */
package com.quarera.gateway.presentation;

import com.quarera.gateway.data.source.push.FcmRepository;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.SyncLogicRepository;
import com.quarera.gateway.domain.userdeviceslist.UserDevicesInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new GatewayActivityPresenter on every get(). Sharing for the activity scope happens in
 * the component.
 */
public final class GatewayActivityPresenter_Factory implements Factory<GatewayActivityPresenter> {
  /**
   * The five providers are kept unresolved, so building the factory creates none of the
   * presenter's dependencies.
   */
  private final Provider<UserDevicesInteractor> interactorProvider;

  private final Provider<SyncLogicRepository> syncLogicRepositoryProvider;

  private final Provider<GatewayModelHolder> modelHolderProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<FcmRepository> fcmRepositoryProvider;

  public GatewayActivityPresenter_Factory(
      Provider<UserDevicesInteractor> interactorProvider,
      Provider<SyncLogicRepository> syncLogicRepositoryProvider,
      Provider<GatewayModelHolder> modelHolderProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<FcmRepository> fcmRepositoryProvider) {
    this.interactorProvider = interactorProvider;
    this.syncLogicRepositoryProvider = syncLogicRepositoryProvider;
    this.modelHolderProvider = modelHolderProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.fcmRepositoryProvider = fcmRepositoryProvider;
  }

  @Override
  public GatewayActivityPresenter get() {
    // Delegates to the static method, so get() and direct callers share one construction path.
    return provideInstance(
        interactorProvider,
        syncLogicRepositoryProvider,
        modelHolderProvider,
        preferenceRepositoryProvider,
        fcmRepositoryProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the providers resolve in constructor order:
   * interactor, sync repository, model holder, preferences, FCM. A provider that throws stops
   * construction before the rest are resolved.
   */
  public static GatewayActivityPresenter provideInstance(
      Provider<UserDevicesInteractor> interactorProvider,
      Provider<SyncLogicRepository> syncLogicRepositoryProvider,
      Provider<GatewayModelHolder> modelHolderProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<FcmRepository> fcmRepositoryProvider) {
    return new GatewayActivityPresenter(
        interactorProvider.get(),
        syncLogicRepositoryProvider.get(),
        modelHolderProvider.get(),
        preferenceRepositoryProvider.get(),
        fcmRepositoryProvider.get());
  }

  /**
   * Does the same as the public constructor.
   */
  public static GatewayActivityPresenter_Factory create(
      Provider<UserDevicesInteractor> interactorProvider,
      Provider<SyncLogicRepository> syncLogicRepositoryProvider,
      Provider<GatewayModelHolder> modelHolderProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<FcmRepository> fcmRepositoryProvider) {
    return new GatewayActivityPresenter_Factory(
        interactorProvider,
        syncLogicRepositoryProvider,
        modelHolderProvider,
        preferenceRepositoryProvider,
        fcmRepositoryProvider);
  }

  /**
   * Uses no providers. It is for callers that already hold the five finished instances.
   */
  public static GatewayActivityPresenter newGatewayActivityPresenter(
      UserDevicesInteractor interactor,
      SyncLogicRepository syncLogicRepository,
      GatewayModelHolder modelHolder,
      PreferenceRepository preferenceRepository,
      FcmRepository fcmRepository) {
    return new GatewayActivityPresenter(
        interactor, syncLogicRepository, modelHolder, preferenceRepository, fcmRepository);
  }
}
