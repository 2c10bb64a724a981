/*
 * Fetches the user behind a newly issued access token, registers that user as an Android account
 * through AccountManager, and hands the account details back to the view as an authenticator
 * result bundle. auth builds one Rx chain: getUser emits the user, map turns it into the bundle by
 * writing the account and its data, and the view then gets setAuthResult or a connection error.
 * The subscription is kept in BasePresenter, so detachView cancels a request that is still
 * running.
 */
package com.quarera.accountprovider.account.mvp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;
import android.os.Bundle;

import com.quarera.accountprovider.data.account.AccountParams;
import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.User;
import com.quarera.accountprovider.network.Injection;
import com.quarera.accountprovider.util.HashUtils;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;

/**
 * The presenter for activity with authentification
 * Implemented based on Mvp pattern
 */

public class AuthActivityPresenter extends BasePresenter<UserAuthContract.View>
        implements UserAuthContract.Presenter {

    /**
     * Scheduler the repository call is subscribed on. The constructor takes observeScheduler as
     * its first argument and this one as its second, so callers must keep that order.
     */
    private final Scheduler subscribeScheduler;
    /**
     * Scheduler on which the result, any error and the hideProgress call reach the view.
     */
    private final Scheduler observeScheduler;

    private UserAuthPublicRepository userAuthRepository;
    private AccountManager accountManager;

    public AuthActivityPresenter(Scheduler observeScheduler,
                                 Scheduler subscribeScheduler,
                                 UserAuthPublicRepository userAuthRepository,
                                 AccountManager accountManager) {
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
        this.userAuthRepository = userAuthRepository;
        this.accountManager = accountManager;
    }

    /**
     * Runs inside map, upstream of observeOn, so it executes on whichever thread getUser emits on
     * rather than the observe scheduler. Any exception thrown here reaches the error callback and
     * shows a connection error.
     */
    private Bundle createAccountBundle(User user, AccessToken accessToken) {
        AccountParams accParams = Injection.provideAccountParams();

        // The email is used as account name only when the user name is its SHA-1 hash
        final Account account = new Account(
                user.email == null ? user.name : isHashOfEmail(user.name, user.email) ? user.email : user.name,
                accParams.getAccountType());

        final Bundle bundle = new Bundle();
        final Bundle userData = new Bundle();
        userData.putString("com.quarera.network.model.extra.EMAIL", user.email);
        accountManager.addAccountExplicitly(account, null, userData);

        // expiresIn is in seconds relative to now and is stored as an absolute epoch-millisecond
        // string. For example, expiresIn 3600 gives the current time plus 3,600,000.
        long expiredAt = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(accessToken.expiresIn);
        accountManager.setUserData(account, "com.quarera.network.model.extra.REFRESH_TOKEN", accessToken.refreshToken);
        accountManager.setUserData(account, "com.quarera.network.model.extra.EXPIRED_IN", String.valueOf(expiredAt));
        accountManager.setUserData(account, "com.quarera.network.model.extra.ID", String.valueOf(user.id));
        accountManager.setUserData(account, "com.quarera.network.model.extra.EMAIL", user.email);
        accountManager.setUserData(account, AccountManager.KEY_ACCOUNT_TYPE, accParams.getAccountType());
        // Holds user.name even when the account is named by the email, so this value and
        // account.name can differ.
        accountManager.setUserData(account, AccountManager.KEY_ACCOUNT_NAME, user.name);
        accountManager.setUserData(account, "com.quarera.network.model.extra.TERM_OF_USE_ACCEPTATION1",
                "com.quarera.network.model.extra.TERM_OF_USE_IS_ACCEPTED");
        accountManager.setAuthToken(account, accParams.getAuthTokenType(), accessToken.accessToken);

        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accParams.getAccountType());
        bundle.putString(AccountManager.KEY_AUTHTOKEN, accessToken.accessToken);
        bundle.putBundle(AccountManager.KEY_USERDATA, userData);
        // auth reads this key back as the first argument of setAuthResult, so it must hold the
        // account name.
        bundle.putString("android.accounts.AccountAuthenticator", account.name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            accountManager.notifyAccountAuthenticated(account);
        }

        return bundle;
    }

    /**
     * Request user and save it if request was success
     */
    @Override
    public void auth(AccessToken accessToken) {
        // doOnSubscribe sits below subscribeOn, so showProgress runs on the thread that calls
        // auth. doOnTerminate sits below observeOn: on success, hideProgress follows
        // setAuthResult; on error, it runs before showConnectionError.
        addSubscription(userAuthRepository.getUser(accessToken)
                .map(user -> createAccountBundle(user, accessToken))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .doOnSubscribe(() -> getView().showProgress())
                .doOnTerminate(() -> getView().hideProgress())
                .subscribe(res -> getView().setAuthResult(
                        res.getString("android.accounts.AccountAuthenticator"),
                        res),
                        throwable -> {
                            getView().showConnectionError();
                            throwable.printStackTrace();
                        }));
    }

    /**
     * Matches the username SignupFragmentPresenter builds from getSha1Hex(email), so accounts
     * created by signup are named by their email.
     */
    private boolean isHashOfEmail(String username, String email) {
        return HashUtils.getSha1Hex(email).equals(username);
    }
}
