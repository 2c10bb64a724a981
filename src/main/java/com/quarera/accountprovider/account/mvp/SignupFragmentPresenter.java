/*
 * Validates a password, email and terms flag, then registers a user whose username is derived from
 * the email and passes the returned AccessToken to the view. That derived username is what
 * AuthActivityPresenter.isHashOfEmail recognises when it names the account by the email. The
 * signup method takes the password before the email, which differs from the contract's field
 * naming elsewhere.
 */
package com.quarera.accountprovider.account.mvp;

import android.text.TextUtils;

import com.quarera.accountprovider.model.RetrofitException;
import com.quarera.accountprovider.model.SignupRequest;
import com.quarera.accountprovider.util.FieldValidator;
import com.quarera.accountprovider.util.HashUtils;

import rx.Scheduler;

/**
 * The presenter for screen with signup
 * Implemented based on Mvp pattern
 */

public class SignupFragmentPresenter extends BasePresenter<SignupFragmentContract.View>
        implements SignupFragmentContract.Presenter {

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;
    private UserAuthPublicRepository userAuthRepository;

    /**
     * Callers pass the observe scheduler first and the subscribe scheduler second.
     */
    public SignupFragmentPresenter(Scheduler observeScheduler,
                                   Scheduler subscribeScheduler,
                                   UserAuthPublicRepository userAuthRepository) {
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
        this.userAuthRepository = userAuthRepository;
    }

    /**
     * Request server for signup
     */
    @Override
    public void signup(String password, String email, boolean termAccepted) {
        // The checks run in order: password (with the length check), then email (which may not be
        // empty here), then terms. Only the first failure is reported.
        if (!FieldValidator.isValidPasswordAndLen(password))
            getView().passwordNotValid();
        else if (TextUtils.isEmpty(email) || !FieldValidator.isValidEmailOrEmpty(email))
            getView().emailNotValid();
        else if (!termAccepted)
            getView().termOfUseIsNotAccepted();
        else {
            // Reported before the request starts, so the view learns the terms state even if
            // signup then fails.
            getView().termOfUseIsAccepted();

            // The username is the SHA-1 hash of the email
            addSubscription(userAuthRepository.signupByEmailPassword(new SignupRequest(HashUtils.getSha1Hex(email), email, password))
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .doOnSubscribe(() -> getView().showProgress())
                    .doOnTerminate(() -> getView().hideProgress())
                    .subscribe(
                            accessToken -> getView().setAuthResult(accessToken),
                            throwable -> {
                                // HTTP errors show the server's AuthError. Network, unexpected and
                                // non-Retrofit failures show a connection error.
                                if (throwable instanceof RetrofitException) {
                                    RetrofitException re = (RetrofitException) throwable;
                                    switch (re.getKind()) {
                                        case HTTP:
                                            getView().showSignupError(re.getErrorBodyAs());
                                            break;
                                        case NETWORK:
                                        case UNEXPECTED:
                                            getView().showConnectionError();
                                            break;
                                    }
                                } else
                                    getView().showConnectionError();
                            }));
        }
    }

    @Override
    public void validateEmail(String email) {
        // Unlike signup, this has no isEmpty test, so an empty field is not flagged while typing
        // but is rejected on submit.
        if (!FieldValidator.isValidEmailOrEmpty(email))
            getView().emailNotValid();
    }

    @Override
    public void validatePassword(String password) {
        // Same rule as signup's password check.
        if (!FieldValidator.isValidPasswordAndLen(password))
            getView().passwordNotValid();
    }
}
