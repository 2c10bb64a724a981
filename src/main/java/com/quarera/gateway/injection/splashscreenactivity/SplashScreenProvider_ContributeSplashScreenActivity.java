/*
 * Declares SplashScreenActivitySubcomponent as a child of whichever component includes this
 * module. The private constructor stops instantiation, and the nested Builder is how the parent
 * creates the subcomponent.
 */
package com.quarera.gateway.injection.splashscreenactivity;

import com.quarera.gateway.presentation.SplashScreenActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = SplashScreenProvider_ContributeSplashScreenActivity.SplashScreenActivitySubcomponent.class)
public abstract class SplashScreenProvider_ContributeSplashScreenActivity {
  private SplashScreenProvider_ContributeSplashScreenActivity() {}

  /**
   * Injects members into a SplashScreenActivity. The Builder creates the injector.
   */
  @Subcomponent
  public interface SplashScreenActivitySubcomponent extends AndroidInjector<SplashScreenActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SplashScreenActivity> {}
  }
}
