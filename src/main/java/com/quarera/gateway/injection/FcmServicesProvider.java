/*
 * Has Dagger create an AndroidInjector subcomponent that injects FcmListenerService instances.
 */
package com.quarera.gateway.injection;

import com.quarera.gateway.data.source.push.FcmListenerService;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public interface FcmServicesProvider {

    @ContributesAndroidInjector
    FcmListenerService contributesFcmService();
}
