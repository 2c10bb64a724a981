/*
 * Asks for an injector for GatewayService that installs GatewayServiceModule and
 * GatewayServiceBinds. Its PerGatewayService scope is what lets their scoped bindings exist once
 * per service.
 */
package com.quarera.gateway.injection.gatewayservice;

import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.presentation.gateway.GatewayService;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public interface GatewayServiceProvider {

    @PerGatewayService
    @ContributesAndroidInjector(modules = {GatewayServiceModule.class, GatewayServiceBinds.class})
    GatewayService contributeGatewayService();
}
