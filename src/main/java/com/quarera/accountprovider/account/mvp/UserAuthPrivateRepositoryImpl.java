/*
 * Adapts the authenticated REST service to the private repository interface. Each method wraps one
 * service call in Observable.defer, so the request is made only when someone subscribes, and again
 * on each resubscription. It then composes ErrorTransformer onto the stream. Requests pass through
 * unchanged, and the only state held is the service given to the constructor.
 */
package com.quarera.accountprovider.account.mvp;

import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.ChangeEmailRequest;
import com.quarera.accountprovider.model.ChangeEmailResponse;
import com.quarera.accountprovider.model.ChangePasswordRequest;
import com.quarera.accountprovider.model.User;
import com.quarera.accountprovider.network.AuthRestPrivateService;
import com.quarera.accountprovider.util.rx.ErrorTransformer;

import rx.Observable;

public class UserAuthPrivateRepositoryImpl implements UserAuthPrivateRepository {

    /**
     * Injection builds this service on the client that adds AuthInterceptor, which is why no
     * method here passes a token, unlike the public getUser.
     */
    private final AuthRestPrivateService authRestPrivateService;

    public UserAuthPrivateRepositoryImpl(AuthRestPrivateService authRestPrivateService) {
        this.authRestPrivateService = authRestPrivateService;
    }

    @Override
    public Observable<ChangeEmailResponse> changeEmail(final ChangeEmailRequest request) {
        return Observable.defer(() -> authRestPrivateService.changeEmail(request))
                .compose(new ErrorTransformer<>());
    }

    @Override
    public Observable<AccessToken> changePassword(ChangePasswordRequest request) {
        return Observable.defer(() -> authRestPrivateService.changePassword(request))
                .compose(new ErrorTransformer<>());
    }

    @Override
    public Observable<User> getUser() {
        return Observable.defer(authRestPrivateService::getUser)
                .compose(new ErrorTransformer<>());

    }
}
