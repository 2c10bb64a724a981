/*
 * Event kinds that the provider factory knows about; a new kind reaches no provider until the
 * factory gets a case for it.
 */
package com.quarera.gateway.core.analytic.event;

public enum EventType {
  NAVIGATION_EVENT
}
