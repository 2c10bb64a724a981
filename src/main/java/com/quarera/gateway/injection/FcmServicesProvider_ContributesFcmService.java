/*
 * Installs a subcomponent that injects FcmListenerService. A component including this module can
 * build it through the nested Builder.
 */
package com.quarera.gateway.injection;

import com.quarera.gateway.data.source.push.FcmListenerService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = FcmServicesProvider_ContributesFcmService.FcmListenerServiceSubcomponent.class)
public abstract class FcmServicesProvider_ContributesFcmService {
  /**
   * The private constructor means the module is only read through its annotations and is never
   * instantiated.
   */
  private FcmServicesProvider_ContributesFcmService() {}

  @Subcomponent
  public interface FcmListenerServiceSubcomponent extends AndroidInjector<FcmListenerService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FcmListenerService> {}
  }
}
