/*
 * Keeps the latest scan result for each device in an app-wide map keyed by the upper-cased
 * address, so adds, lookups and removals match regardless of letter case. ConcurrentHashMap lets
 * the scan thread write while other threads read. A null address throws NullPointerException.
 */
package com.quarera.gateway.data.source.bluetooth;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.entity.ScanResult;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

@PerApp
public class GlobalBleScanCache {
    private Map<String, ScanResult> scanResults;

    @Inject
    GlobalBleScanCache() {
        scanResults = new ConcurrentHashMap<>();
    }

    public void addScanResult(ScanResult value) {
        // A newer result for the same address replaces the older one.
        scanResults.put(value.getAddress().toUpperCase(), value);
    }

    public Collection<ScanResult> getAllScanResults() {
        // Returns a live view of the map values, not a snapshot.
        return scanResults.values();
    }

    public ScanResult getScanResult(String address) {
        return scanResults.get(address.toUpperCase());
    }

    public void removeScanResult(ScanResult scanResult) {
        scanResults.remove(scanResult.getAddress().toUpperCase());
    }

    public void removeScanResult(String address) {
        scanResults.remove(address.toUpperCase());
    }

}
