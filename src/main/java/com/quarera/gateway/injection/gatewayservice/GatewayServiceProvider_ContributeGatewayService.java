/*
 * Registers the subcomponent that injects GatewayService with the module and binds classes. A
 * parent component that includes this module uses the nested Builder, seeded with the service, to
 * build an injector whose scoped objects live as long as that injector.
 */
package com.quarera.gateway.injection.gatewayservice;

import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.presentation.gateway.GatewayService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(
    subcomponents = GatewayServiceProvider_ContributeGatewayService.GatewayServiceSubcomponent.class
)
public abstract class GatewayServiceProvider_ContributeGatewayService {
  private GatewayServiceProvider_ContributeGatewayService() {}

  /**
   * The scope must match the scope on every provider and binding in both modules.
   */
  @PerGatewayService
  @Subcomponent(
      modules = {
      GatewayServiceModule.class,
      GatewayServiceBinds.class
  }
  )
  public interface GatewayServiceSubcomponent extends AndroidInjector<GatewayService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GatewayService> {}
  }
}
