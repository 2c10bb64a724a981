/*
 * Dagger factory for HelpFragmentPresenter. create returns one shared stateless factory, while
 * get, provideInstance and newHelpFragmentPresenter each build a new presenter per call, so the
 * factory holds no presenter itself.
 */
package com.quarera.gateway.presentation.help;

import dagger.internal.Factory;

public final class HelpFragmentPresenter_Factory implements Factory<HelpFragmentPresenter> {
  private static final HelpFragmentPresenter_Factory INSTANCE = new HelpFragmentPresenter_Factory();

  public static HelpFragmentPresenter_Factory create() {
    return INSTANCE;
  }

  public static HelpFragmentPresenter newHelpFragmentPresenter() {
    return new HelpFragmentPresenter();
  }

  public static HelpFragmentPresenter provideInstance() {
    return new HelpFragmentPresenter();
  }

  @Override
  public HelpFragmentPresenter get() {
    return provideInstance();
  }
}
