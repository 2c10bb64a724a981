/*
 * Screen-side callbacks the error handler drives to explain connectivity problems. The Completable
 * methods complete when the user is done, and an error from showLocationServiceIsDisabled makes
 * GatewayErrorHandler show the enable explanation and ask again.
 */
package com.quarera.gateway.domain.r4sgateway.errorhandling;

import com.quarera.gateway.core.util.Task;

import io.reactivex.Completable;

public interface GatewayErrorResolver {
    Completable showLocationServicePermissionExplanation(final boolean deniedThisTime);
    Completable showLocationServiceEnableExplanation();
    Completable showLocationServiceIsDisabled();

    void showBluetoothIsUnavailable();
    void showBluetoothIsDisabled(final Task enableBluetooth);

    void showInternetIsDisabled(final Task settingsForEnablingInternet);
    void showInternetAndBluetoothIsDisabled(final Task enableBluetooth,
                                            final Task settingsForEnablingInternet);

    void dismissIssuesView();
}
