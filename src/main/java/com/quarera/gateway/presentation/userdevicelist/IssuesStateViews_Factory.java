/*
 * Dagger factory for IssuesStateViews: create returns one shared factory, while get,
 * provideInstance and newIssuesStateViews each construct a new IssuesStateViews on every call.
 */
package com.quarera.gateway.presentation.userdevicelist;

import dagger.internal.Factory;

public final class IssuesStateViews_Factory implements Factory<IssuesStateViews> {
  /**
   * The factory holds no state, so a single static instance serves every caller.
   */
  private static final IssuesStateViews_Factory INSTANCE = new IssuesStateViews_Factory();

  @Override
  public IssuesStateViews get() {
    return provideInstance();
  }

  public static IssuesStateViews provideInstance() {
    return new IssuesStateViews();
  }

  public static IssuesStateViews_Factory create() {
    return INSTANCE;
  }

  public static IssuesStateViews newIssuesStateViews() {
    return new IssuesStateViews();
  }
}
