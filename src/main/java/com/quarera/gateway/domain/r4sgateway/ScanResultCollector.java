/*
 * Adapts GatewayInteractor.putScanResult to an RxJava BiFunction: the one shared instance stores
 * each ScanResult into the given map and returns that result unchanged.
 */
package com.quarera.gateway.domain.r4sgateway;

import com.quarera.gateway.domain.entity.ScanResult;

import io.reactivex.functions.BiFunction;

import java.util.Map;

public final class ScanResultCollector implements BiFunction {
  public static final ScanResultCollector instance = new ScanResultCollector();

  private ScanResultCollector() {
  }

  @Override
  public final Object apply(Object map, Object result) throws Exception {
    GatewayInteractor.putScanResult((Map) map, (ScanResult) result);
    return result;
  }
}
