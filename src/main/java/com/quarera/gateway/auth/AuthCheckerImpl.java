/*
 * Gives the app its account operations by delegating to the account mediator, which it fetches
 * from the injected AccountClient on every call instead of storing it. checkAccount and
 * removeAccount turn current-account lookups into Rx results, and checkAccount falls back to
 * adding an account when none exists. The only state kept is the shared account-change stream
 * built by listenAccountChanges under the instance lock.
 */
package com.quarera.gateway.auth;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;

import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.interfaces.AuthChecker;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.IOException;

import javax.inject.Inject;

@PerApp
public class AuthCheckerImpl implements AuthChecker {

  private final AccountClient accountClient;

  @Inject
  AuthCheckerImpl(AccountClient accountClient) {
    this.accountClient = accountClient;
  }

  /**
   * Stays null until listenAccountChanges first runs, then holds the stream that every later call
   * returns.
   */
  private Flowable<Account[]> accountsCache;

  @Override
  public Single<Account> addAccount(Activity activity) {
    return accountClient.getAccountMediator().addAccount(activity);
  }

  @Override
  public Completable checkAccount(Activity activity) {
    // Emits the current account if there is one and otherwise completes empty, which makes
    // switchIfEmpty subscribe to the add-account Single.
    return Maybe.<Account>create(
        e -> {
          Account currentAccount = accountClient.getAccountMediator().getCurrentAccount();
          if (currentAccount != null) {
            e.onSuccess(currentAccount);
          } else {
            e.onComplete();
          }
        })
        .switchIfEmpty(addAccount(activity))
        .toCompletable();
  }

  @Override
  public void editPassword(Activity activity) {
    accountClient.getAccountMediator().editProperties(activity);
  }

  @Override
  public Account getCurrentAccount() {
    return accountClient.getAccountMediator().getCurrentAccount();
  }

  @Override
  public String getCurrentAccountEmail() {
    return accountClient.getAccountMediator().getCurrentAccountEmail();
  }

  @Override
  public String getCurrentAccountUsername() {
    return accountClient.getAccountMediator().getCurrentAccountUsername();
  }

  @Override
  public String getCurrentAccountUsernameEmail() {
    return accountClient.getAccountMediator().getCurrentAccountUsernameEmail();
  }

  @Override
  public String getTokenBlocking() throws AuthenticatorException, OperationCanceledException, IOException {
    return accountClient.getAccountMediator().getTokenBlocking();
  }

  @Override
  public void invalidateCurrentUserToken(String value) {
    accountClient.getAccountMediator().invalidateCurrentUserToken(value);
  }

  @Override
  public boolean isCurrentAccountExist() {
    return accountClient.getAccountMediator().getCurrentAccount() != null;
  }

  @Override
  public synchronized Flowable<Account[]> listenAccountChanges() {
    if (accountsCache == null) {
      // replay().refCount() connects to the mediator when the first subscriber arrives and replays
      // earlier account arrays to subscribers that join while it stays connected.
      accountsCache = accountClient.getAccountMediator().listenAccountChanges()
          .replay()
          .refCount();
    }

    return accountsCache;
  }

  @Override
  public Completable removeAccount(Activity activity) {
    final Account account = accountClient.getAccountMediator().getCurrentAccount();
    // With no current account there is nothing to delete, so the caller gets an error and the
    // mediator is never asked.
    if (account == null) {
      return Completable.error(new Exception("You don`t have an account"));
    }

    return accountClient.getAccountMediator()
        .deleteAccount(activity, account)
        .toCompletable();
  }
}
