/*
 * Builds SettingsFragmentPresenter instances from six providers, one per constructor argument. get
 * delegates to provideInstance, which calls each provider's get once and passes the results in
 * constructor order. create wraps the providers in a new factory, and newSettingsFragmentPresenter
 * builds directly from ready instances. Nothing is cached here, so every get call constructs a new
 * presenter; whether its dependencies are shared depends on what each provider returns.
 */
package com.quarera.gateway.presentation.settings;

import com.quarera.gateway.data.source.database.GatewayDatabase;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.domain.interfaces.PushRepository;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;
import com.quarera.gateway.presentation.GatewayModelHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFragmentPresenter_Factory implements Factory<SettingsFragmentPresenter> {
  /**
   * Providers are held, not resolved, until get runs, so dependencies are fetched per presenter
   * rather than when the factory is built.
   */
  private final Provider<UserDeviceRepository> userDeviceRepositoryProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<AuthChecker> authCheckerProvider;

  private final Provider<GatewayDatabase> databaseProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<GatewayModelHolder> modelHolderProvider;

  public SettingsFragmentPresenter_Factory(
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<GatewayDatabase> databaseProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<GatewayModelHolder> modelHolderProvider) {
    this.userDeviceRepositoryProvider = userDeviceRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.authCheckerProvider = authCheckerProvider;
    this.databaseProvider = databaseProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.modelHolderProvider = modelHolderProvider;
  }

  /**
   * Each call yields a distinct presenter; for example, two calls mean two constructor runs with
   * six provider lookups each.
   */
  @Override
  public SettingsFragmentPresenter get() {
    return provideInstance(
        userDeviceRepositoryProvider,
        preferenceRepositoryProvider,
        authCheckerProvider,
        databaseProvider,
        pushRepositoryProvider,
        modelHolderProvider);
  }

  /**
   * Gives the same result as the constructor, as a static entry point that takes the providers in
   * the same order.
   */
  public static SettingsFragmentPresenter_Factory create(
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<GatewayDatabase> databaseProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<GatewayModelHolder> modelHolderProvider) {
    return new SettingsFragmentPresenter_Factory(
        userDeviceRepositoryProvider,
        preferenceRepositoryProvider,
        authCheckerProvider,
        databaseProvider,
        pushRepositoryProvider,
        modelHolderProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all six dependencies.
   */
  public static SettingsFragmentPresenter newSettingsFragmentPresenter(
      UserDeviceRepository userDeviceRepository,
      PreferenceRepository preferenceRepository,
      AuthChecker authChecker,
      GatewayDatabase database,
      PushRepository pushRepository,
      GatewayModelHolder modelHolder) {
    return new SettingsFragmentPresenter(
        userDeviceRepository,
        preferenceRepository,
        authChecker,
        database,
        pushRepository,
        modelHolder);
  }

  /**
   * Resolves all six providers in constructor order before construction, so a provider that throws
   * stops the call before any presenter exists.
   */
  public static SettingsFragmentPresenter provideInstance(
      Provider<UserDeviceRepository> userDeviceRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<AuthChecker> authCheckerProvider,
      Provider<GatewayDatabase> databaseProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<GatewayModelHolder> modelHolderProvider) {
    return new SettingsFragmentPresenter(
        userDeviceRepositoryProvider.get(),
        preferenceRepositoryProvider.get(),
        authCheckerProvider.get(),
        databaseProvider.get(),
        pushRepositoryProvider.get(),
        modelHolderProvider.get());
  }
}
