/*
 * Installs a subcomponent that performs member injection on StopServiceReceiver. A component
 * including this module creates it through the nested Builder.
 */
package com.quarera.gateway.injection;

import com.quarera.gateway.presentation.gateway.StopServiceReceiver;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = StopServiceReceiverProvider_ContributeStopServiceReceiver.StopServiceReceiverSubcomponent.class)
public abstract class StopServiceReceiverProvider_ContributeStopServiceReceiver {
  /**
   * The private constructor means the holder is used only through its module annotation.
   */
  private StopServiceReceiverProvider_ContributeStopServiceReceiver() {}

  @Subcomponent
  public interface StopServiceReceiverSubcomponent extends AndroidInjector<StopServiceReceiver> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StopServiceReceiver> {}
  }
}
