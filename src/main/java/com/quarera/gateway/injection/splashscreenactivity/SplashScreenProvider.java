/*
 * Dagger module whose only content is the annotated declaration below. A component that includes
 * it can inject SplashScreenActivity through AndroidInjection.
 */
package com.quarera.gateway.injection.splashscreenactivity;

import com.quarera.gateway.presentation.SplashScreenActivity;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public interface SplashScreenProvider {

    /**
     * Never called directly. dagger.android builds a subcomponent from it that injects
     * SplashScreenActivity.
     */
    @ContributesAndroidInjector
    SplashScreenActivity contributeSplashScreenActivity();
}
