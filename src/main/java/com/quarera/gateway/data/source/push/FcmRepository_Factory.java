/*
 * Builds FcmRepository objects from three providers. get and provideInstance resolve each provider
 * at call time and pass the results to the constructor; newFcmRepository takes ready objects
 * instead, and create only stores the providers. No instance is kept, so every get call makes a
 * new repository and asks each provider again.
 */
package com.quarera.gateway.data.source.push;

import com.quarera.gateway.data.source.contentserver.api.PushServiceApi;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmRepository_Factory implements Factory<FcmRepository> {
  private final Provider<PushServiceApi> pushServiceApiProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<FcmTokenSender> fcmTokenSenderProvider;

  /**
   * Keeping providers rather than values lets dependencies be created lazily, on the first get.
   */
  public FcmRepository_Factory(Provider<PushServiceApi> pushServiceApiProvider, Provider<PreferenceRepository> preferenceRepositoryProvider, Provider<FcmTokenSender> fcmTokenSenderProvider) {  
    this.pushServiceApiProvider = pushServiceApiProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.fcmTokenSenderProvider = fcmTokenSenderProvider;
  }

  @Override
  public FcmRepository get() {  
    // Example: calling get twice yields two distinct FcmRepository objects, each holding whatever
    // the providers returned at that moment.
    return provideInstance(pushServiceApiProvider, preferenceRepositoryProvider, fcmTokenSenderProvider);
  }

  public static FcmRepository_Factory create(Provider<PushServiceApi> pushServiceApiProvider, Provider<PreferenceRepository> preferenceRepositoryProvider, Provider<FcmTokenSender> fcmTokenSenderProvider) {  
    return new FcmRepository_Factory(pushServiceApiProvider, preferenceRepositoryProvider, fcmTokenSenderProvider);
  }

    /** Proxies {@link FcmRepository#FcmRepository(PushServiceApi, PreferenceRepository, FcmTokenSender)}. */
  public static FcmRepository newFcmRepository(PushServiceApi pushServiceApi, PreferenceRepository preferenceRepository, FcmTokenSender fcmTokenSender) {  
    return new FcmRepository(pushServiceApi, preferenceRepository, fcmTokenSender);
  }

  public static FcmRepository provideInstance(Provider<PushServiceApi> pushServiceApiProvider, Provider<PreferenceRepository> preferenceRepositoryProvider, Provider<FcmTokenSender> fcmTokenSenderProvider) {  
    // Argument order must follow the constructor: API, preferences, then token sender.
    return new FcmRepository(pushServiceApiProvider.get(), preferenceRepositoryProvider.get(), fcmTokenSenderProvider.get());
  }
}
