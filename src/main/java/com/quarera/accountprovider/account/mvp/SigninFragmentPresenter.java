/*
 * Validates the username, password and terms flag, then signs in with username and password and
 * passes the returned AccessToken to the view. The view's setAuthResult receives the same type
 * that AuthActivityPresenter.auth takes. The request lives in BasePresenter's subscriptions, so
 * detaching cancels it.
 */
package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.RetrofitException;
import com.quarera.accountprovider.model.SigninRequest;
import com.quarera.accountprovider.util.FieldValidator;

import rx.Scheduler;

/**
 * The presenter for screen with signin
 * Implemented based on Mvp pattern
 */

public class SigninFragmentPresenter extends BasePresenter<SigninFragmentContract.View>
        implements SigninFragmentContract.Presenter {

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;
    private UserAuthPublicRepository userAuthRepository;

    /**
     * Callers pass the observe scheduler first and the subscribe scheduler second.
     */
    public SigninFragmentPresenter(Scheduler observeScheduler,
                                   Scheduler subscribeScheduler,
                                   UserAuthPublicRepository userAuthRepository) {
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
        this.userAuthRepository = userAuthRepository;
    }

    /**
     * Request server for signin
     */
    @Override
    public void signin(String username, String password, boolean termAccepted) {
        // Checks run in order: username, password, then terms, and only the first failure is
        // reported. The password uses isValidPassword without the length rule that signup applies.
        if (!FieldValidator.isValidUsername(username))
            getView().usernameNotValid();
        else if (!FieldValidator.isValidPassword(password))
            getView().passwordNotValid();
        else if (!termAccepted)
            getView().termOfUseIsNotAccepted();
        else {
            // Reported before the request starts, so the view learns the terms state even if
            // sign-in then fails.
            getView().termOfUseIsAccepted();

            addSubscription(userAuthRepository.signinByUsernamePassword(new SigninRequest(username, password))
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
                                            getView().showSigninError(re.getErrorBodyAs());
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
    public void validatePassword(String password) {
        if (!FieldValidator.isValidPassword(password))
            getView().passwordNotValid();
    }

    @Override
    public void validateUsername(String username) {
        // Same check as signin, so live feedback matches the submit result.
        if (!FieldValidator.isValidUsername(username))
            getView().usernameNotValid();
    }
}
