/*
 * Turns navigation events into FirebaseAnalytics current-screen updates and only logs a debug
 * message for any other type.
 */
package com.quarera.gateway.core.analytic.provider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarera.gateway.core.analytic.event.Event;
import com.quarera.gateway.core.analytic.event.NavigationEvent;

import timber.log.Timber;

public class FirebaseAnalyticProvider implements AnalyticProvider {

  private final FirebaseAnalytics firebaseAnalytics;

  FirebaseAnalyticProvider(FirebaseAnalytics firebaseAnalytics) {
    this.firebaseAnalytics = firebaseAnalytics;
  }

  @Override
  public void expose(Event event) {
    switch (event.getType()) {
      case NAVIGATION_EVENT:
        // The cast holds only when the event really is a NavigationEvent; any other Event
        // reporting this type would throw ClassCastException.
        final NavigationEvent navigationEvent = (NavigationEvent) event;
        // Passing null as the class override leaves Firebase to take the screen class from the
        // activity.
        firebaseAnalytics.setCurrentScreen(navigationEvent.getActivity(), navigationEvent.getScreenName(), null);
        break;
      default:
        Timber.d("Unknown analytic event type");
    }
  }
}
