/*
 * Installs a subcomponent that performs member injection on RebootEventReceiver. A component
 * including this module obtains it through the nested Builder.
 */
package com.quarera.gateway.injection;

import com.quarera.gateway.presentation.gateway.RebootEventReceiver;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = RebootReceiverProvider_ContributeRebootReceiverProvider.RebootEventReceiverSubcomponent.class)
public abstract class RebootReceiverProvider_ContributeRebootReceiverProvider {
  /**
   * The private constructor means the holder is used only through its module annotation.
   */
  private RebootReceiverProvider_ContributeRebootReceiverProvider() {}

  @Subcomponent
  public interface RebootEventReceiverSubcomponent extends AndroidInjector<RebootEventReceiver> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RebootEventReceiver> {}
  }
}
