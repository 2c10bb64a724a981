/*
 * Supplies device scan results as a stream, which UserDevicesInteractor.scan consumes.
 */
package com.quarera.gateway.domain.userdeviceslist;

import com.quarera.gateway.domain.entity.ScanResult;

import io.reactivex.Flowable;

public interface Scanner {

    Flowable<ScanResult> scanDevices();
}
