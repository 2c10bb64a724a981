/*
 * Operations on the current Android account: checking, adding, removing and editing it from an
 * Activity, reading its username and email, watching account changes, and fetching or invalidating
 * its auth token. getTokenBlocking blocks the caller and passes android.accounts failures and I/O
 * errors up as checked exceptions.
 */
package com.quarera.gateway.domain.interfaces;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.IOException;

public interface AuthChecker {
    Completable checkAccount(Activity activity);
    Completable removeAccount(Activity activity);
    void editPassword(Activity activity);
    Single<Account> addAccount(Activity activity);
    Flowable<Account[]> listenAccountChanges();
    void invalidateCurrentUserToken(String token);
    Account getCurrentAccount();
    boolean isCurrentAccountExist();
    String getCurrentAccountUsernameEmail();
    String getCurrentAccountEmail();
    String getCurrentAccountUsername();
    String getTokenBlocking() throws AuthenticatorException, OperationCanceledException, IOException;
}
