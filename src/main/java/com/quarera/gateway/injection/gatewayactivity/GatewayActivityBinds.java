/*
 * Maps the gateway activity presenter contract to its concrete presenter for injection.
 */
package com.quarera.gateway.injection.gatewayactivity;

import com.quarera.gateway.core.injectionmisc.PerGatewayActivity;
import com.quarera.gateway.presentation.GatewayActivityContract;
import com.quarera.gateway.presentation.GatewayActivityPresenter;

import dagger.Binds;
import dagger.Module;

@Module
public interface GatewayActivityBinds {
    /**
     * Scoped, so every injection point inside one activity subcomponent shares a single presenter
     * instance.
     */
    @PerGatewayActivity
    @Binds
    GatewayActivityContract.Presenter bindsPresenter(GatewayActivityPresenter gatewayActivityPresenter);
}
