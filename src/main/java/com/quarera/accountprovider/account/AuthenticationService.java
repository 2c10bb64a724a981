/*
 * Runs as a bound service that hands the system the binder of an account authenticator built once
 * per service instance; onCreate builds it, and each onBind returns that same authenticator's
 * binder.
 */
package com.quarera.accountprovider.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quarera.accountprovider.data.account.AccountAuthenticator;
import com.quarera.accountprovider.network.Injection;

/**
 * Service that exposes the {@link AccountAuthenticator} binder
 */
public class AuthenticationService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = Injection.provideAccountAuthenticator();
    }
}
