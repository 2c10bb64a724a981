/*
 * A receiver of analytics events that decides for itself how to handle each event type.
 */
package com.quarera.gateway.core.analytic.provider;

import com.quarera.gateway.core.analytic.event.Event;

public interface AnalyticProvider {

  void expose(Event event);
}
