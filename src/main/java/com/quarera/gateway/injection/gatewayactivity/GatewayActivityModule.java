/*
 * Supplies activity-bound objects to the gateway activity's dependency graph, each derived from
 * the injected GatewayActivity or from a resource id, and each cached once per activity scope.
 */
package com.quarera.gateway.injection.gatewayactivity;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.quarera.gateway.R;
import com.quarera.gateway.core.injectionmisc.PerGatewayActivity;
import com.quarera.gateway.presentation.GatewayActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class GatewayActivityModule {

    @PerGatewayActivity
    @Provides
    FragmentManager provideFragmentManager(final GatewayActivity gatewayActivity) {
        return gatewayActivity.getSupportFragmentManager();
    }

    @PerGatewayActivity
    @Provides
    RxPermissions provideRxPermissions(final GatewayActivity gatewayActivity) {
        // Constructed with the activity itself, so there is one permissions helper per activity
        // scope.
        return new RxPermissions(gatewayActivity);
    }

    @PerGatewayActivity
    @Provides
    @Named("GATEWAY_ACTIVITY_CONTAINER_ID")
    int provideContainerId() {
        // The qualifier keeps this layout id apart from any other injected int; callers must
        // request it by this exact name.
        return R.id.container;
    }

    @PerGatewayActivity
    @Provides
    @Named("ACTIVITY_CONTEXT")
    Context provideActivityContext(final GatewayActivity gatewayActivity) {
        // Exposes the activity as a Context under a qualifier, so consumers asking for this name
        // get the activity rather than an unqualified Context binding.
        return gatewayActivity;
    }
}
