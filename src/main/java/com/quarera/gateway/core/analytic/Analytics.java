/*
 * Sends each event to every provider the factory returns for its type, in list order. A type that
 * has no providers is dropped without error.
 */
package com.quarera.gateway.core.analytic;

import com.quarera.gateway.core.analytic.event.Event;
import com.quarera.gateway.core.analytic.provider.AnalyticProvider;
import com.quarera.gateway.core.analytic.provider.AnalyticProviderFactory;
import com.quarera.gateway.core.injectionmisc.PerApp;

import java.util.List;

import javax.inject.Inject;

@PerApp
public class Analytics {

  private final AnalyticProviderFactory providerFactory;

  @Inject
  Analytics(AnalyticProviderFactory providerFactory) {
    this.providerFactory = providerFactory;
  }

  public void exposeEvent(Event event) {
    // The provider list is fetched anew for each event, and for a type without a case in the
    // factory the list is empty, so the loop does nothing.
    final List<AnalyticProvider> providers = providerFactory.getAnalyticProviders(event.getType());
    for (final AnalyticProvider provider : providers) {
      provider.expose(event);
    }
  }
}
