/*
 * Checks the username-or-email field with isValidUsername and, if it passes, asks the server to
 * reset the password. The view then gets onSuccess, an AuthError or a connection error.
 * validateUsernameEmail applies the same check for live feedback, so a value it accepts is also
 * accepted on submit.
 */
package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.ResetPasswordRequest;
import com.quarera.accountprovider.model.RetrofitException;
import com.quarera.accountprovider.util.FieldValidator;

import rx.Scheduler;

/**
 * The presenter for screen with reset password
 * Implemented based on Mvp pattern
 */

public class ResetPasswordFragmentPresenter extends BasePresenter<ResetPasswordFragmentContract.View>
        implements ResetPasswordFragmentContract.Presenter {

    public static final String TAG = "ResetPasswordFragmentPresenter";

    private final Scheduler observeScheduler;
    private final Scheduler subscribeScheduler;
    private UserAuthPublicRepository userAuthRepository;

    /**
     * Callers pass the observe scheduler first and the subscribe scheduler second.
     */
    public ResetPasswordFragmentPresenter(Scheduler observeScheduler, Scheduler subscribeScheduler, UserAuthPublicRepository userAuthRepository) {
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
        this.userAuthRepository = userAuthRepository;
    }

    /**
     * Request server for reset password
     */
    @Override
    public void resetPassword(String usernameEmail) {
        // The else has no braces; its body is the single addSubscription statement, which shows
        // progress on subscribe and hides it when the request ends either way.
        if (!FieldValidator.isValidUsername(usernameEmail))
            getView().usernameEmailNotValid();
        else
            addSubscription(userAuthRepository.resetPassword(new ResetPasswordRequest(usernameEmail))
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .doOnSubscribe(() -> getView().showProgress())
                    .doOnTerminate(() -> getView().hideProgress())
                    .subscribe(
                            response -> getView().onSuccess(),
                            throwable -> {
                                // HTTP errors carry the server's AuthError. Network and unexpected
                                // kinds, and any throwable that isn't a RetrofitException, show
                                // the connection error.
                                if (throwable instanceof RetrofitException) {
                                    RetrofitException re = (RetrofitException) throwable;
                                    switch (re.getKind()) {
                                        case HTTP:
                                            getView().showResetPasswordError(re.getErrorBodyAs());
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

    @Override
    public void validateUsernameEmail(String usernameEmail) {
        if (!FieldValidator.isValidUsername(usernameEmail))
            getView().usernameEmailNotValid();
    }
}
