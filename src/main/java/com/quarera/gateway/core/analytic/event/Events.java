/*
 * Static entry point for creating events, since NavigationEvent's constructor is package-private.
 */
package com.quarera.gateway.core.analytic.event;

import android.app.Activity;

import androidx.annotation.Nullable;

public final class Events {

  private Events() {
  }

  public static Event navigation(Activity activity, @Nullable String screenName) {
    return new NavigationEvent(activity, screenName);
  }
}
