/*
 * Validates a new email and the current password, sends a change-email request, and on success
 * writes the new email into the user cached by AccountMediator before notifying the view. Checks
 * stop at the first failure. The request is kept in BasePresenter's subscriptions, so detaching
 * cancels it. An HTTP-kind RetrofitException becomes an AuthError shown to the view, while
 * network, unexpected and non-Retrofit failures become a connection error.
 */
package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.data.account.AccountMediator;
import com.quarera.accountprovider.model.ChangeEmailRequest;
import com.quarera.accountprovider.model.RetrofitException;
import com.quarera.accountprovider.model.User;
import com.quarera.accountprovider.util.FieldValidator;

import rx.Scheduler;

/**
 * The presenter for screen with change email
 * Implemented based on Mvp pattern
 */

public class ChangeEmailFragmentPresenter extends BasePresenter<ChangeEmailFragmentContract.View>
        implements ChangeEmailFragmentContract.Presenter {

    public static final String TAG = "ChangeEmailFragmentPresenter";

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;
    /**
     * Source of the locally stored user, which is updated once the server accepts the change.
     */
    private final AccountMediator accountMediator;

    private UserAuthPrivateRepository userAuthRepository;

    /**
     * Callers pass the observe scheduler first and the subscribe scheduler second, the reverse of
     * the field order.
     */
    public ChangeEmailFragmentPresenter(Scheduler observeScheduler,
                                        Scheduler subscribeScheduler,
                                        UserAuthPrivateRepository userAuthRepository,
                                        AccountMediator accountMediator) {
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
        this.userAuthRepository = userAuthRepository;
        this.accountMediator = accountMediator;
    }

    /**
     * Request server for change email
     */
    @Override
    public void changeEmail(String email, String password) {
        // The submit path uses the same checks as validateUsernameEmail and validatePassword
        // below, so live feedback and submit agree on what is valid.
        if (!FieldValidator.isValidEmailOrEmpty(email))
            getView().usernameEmailNotValid();
        else if (!FieldValidator.isValidPasswordAndLen(password))
            getView().passwordNotValid();
        else {
            addSubscription(userAuthRepository.changeEmail(new ChangeEmailRequest(email, password))
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .doOnSubscribe(() -> getView().showProgress())
                    .doOnTerminate(() -> getView().hideProgress())
                    .subscribe(
                            response -> {
                                // The stored user is read only after the server succeeds. If none
                                // is stored, the view gets a connection error although the server
                                // accepted the change.
                                User user = accountMediator.getUser();
                                if (user == null)
                                    getView().showConnectionError();
                                else {
                                    // Only the email field changes, and setUser writes the user
                                    // back so later reads from AccountMediator see the new
                                    // address.
                                    user.email = email;
                                    accountMediator.setUser(user);
                                    getView().onSuccess();
                                }
                            },
                            throwable -> {
                                if (throwable instanceof RetrofitException) {
                                    RetrofitException re = (RetrofitException) throwable;
                                    switch (re.getKind()) {
                                        case HTTP:
                                            // getErrorBodyAs supplies the server's AuthError for
                                            // the view to display.
                                            getView().showChangeEmailError(re.getErrorBodyAs());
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
    public void validatePassword(String currentPassword) {
        if (!FieldValidator.isValidPasswordAndLen(currentPassword))
            getView().passwordNotValid();
    }

    @Override
    public void validateUsernameEmail(String usernameEmail) {
        if (!FieldValidator.isValidEmailOrEmpty(usernameEmail))
            getView().usernameEmailNotValid();
    }
}
