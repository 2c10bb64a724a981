/*
 * Dagger factory for FcmTokenSender: it resolves the push API, preference repository and auth
 * checker, then calls AppModule.provideFcmTokenSender, which adds the build constants. The push
 * API depends on Retrofit, the private OkHttp client and AccountClient, so the first get() can
 * trigger their creation.
 */
package com.quarera.gateway.injection;

import com.quarera.gateway.data.source.contentserver.api.PushServiceApi;
import com.quarera.gateway.data.source.push.FcmTokenSender;
import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFcmTokenSenderFactory implements Factory<FcmTokenSender> {
  private final AppModule module;

  private final Provider<PushServiceApi> pushServiceApiProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<AuthChecker> authCheckerProvider;

  /**
   * Stores providers rather than instances, so nothing is resolved until get() is called.
   */
  public AppModule_ProvideFcmTokenSenderFactory(AppModule module, Provider<PushServiceApi> pushServiceApiProvider, Provider<PreferenceRepository> preferenceRepositoryProvider, Provider<AuthChecker> authCheckerProvider) {
    this.module = module;
    this.pushServiceApiProvider = pushServiceApiProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.authCheckerProvider = authCheckerProvider;
  }

  public static AppModule_ProvideFcmTokenSenderFactory create(AppModule module, Provider<PushServiceApi> pushServiceApiProvider, Provider<PreferenceRepository> preferenceRepositoryProvider, Provider<AuthChecker> authCheckerProvider) {
    return new AppModule_ProvideFcmTokenSenderFactory(module, pushServiceApiProvider, preferenceRepositoryProvider, authCheckerProvider);
  }

  /**
   * Resolves the providers in order: push API, preference repository, then auth checker; a failure
   * in any of them propagates before the module is called.
   */
  public static FcmTokenSender provideInstance(AppModule module, Provider<PushServiceApi> pushServiceApiProvider, Provider<PreferenceRepository> preferenceRepositoryProvider, Provider<AuthChecker> authCheckerProvider) {
    return proxyProvideFcmTokenSender(module, pushServiceApiProvider.get(), preferenceRepositoryProvider.get(), authCheckerProvider.get());
  }

  /**
   * A null from the module is turned into a NullPointerException carrying this message.
   */
  public static FcmTokenSender proxyProvideFcmTokenSender(AppModule instance, PushServiceApi pushServiceApi, PreferenceRepository preferenceRepository, AuthChecker authChecker) {
    return Preconditions.checkNotNull(instance.provideFcmTokenSender(pushServiceApi, preferenceRepository, authChecker), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a new sender on every call, because this factory keeps no instance.
   */
  @Override
  public FcmTokenSender get() {
    return provideInstance(module, pushServiceApiProvider, preferenceRepositoryProvider, authCheckerProvider);
  }
}
