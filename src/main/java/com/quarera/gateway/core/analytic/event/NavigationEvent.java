/*
 * An immutable screen-view event that holds the activity and an optional screen name. Its type is
 * always NAVIGATION_EVENT, and FirebaseAnalyticProvider relies on that when it casts the event.
 */
package com.quarera.gateway.core.analytic.event;

import android.app.Activity;

import androidx.annotation.Nullable;

public class NavigationEvent implements Event {

  private final Activity activity;
  /**
   * A null value is passed unchanged to the analytics screen call.
   */
  @Nullable
  private final String screenName;

  NavigationEvent(Activity activity, @Nullable String screenName) {
    this.activity = activity;
    this.screenName = screenName;
  }

  public Activity getActivity() {
    return activity;
  }

  @Nullable
  public String getScreenName() {
    return screenName;
  }

  @Override
  public EventType getType() {
    return EventType.NAVIGATION_EVENT;
  }
}
