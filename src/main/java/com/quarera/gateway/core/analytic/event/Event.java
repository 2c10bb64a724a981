/*
 * The contract for analytics events, whose type decides which providers receive them and how those
 * providers read them.
 */
package com.quarera.gateway.core.analytic.event;

public interface Event {
  EventType getType();
}
