/*
 * Turns BLE scan failures into user-facing recovery flows by routing each error to a screen-side
 * GatewayErrorResolver. A screen registers through attachGatewayErrorResolver, which stores the
 * permission requester and pushes the resolver into a BehaviorSubject. handleScanError waits for
 * the first resolver, moves to the main thread and picks a flow from the scan exception's reason.
 * The location-service and permission flows are built lazily once and shared with
 * publish/refCount, so concurrent scan errors join one dialog sequence. detachGatewayErrorResolver
 * emits on resetSignal, which both shared flows merge in, and then clears the cached state so the
 * next attach starts fresh.
 */
package com.quarera.gateway.domain.r4sgateway.errorhandling;

import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.core.util.PermissionException;
import com.tbruyelle.rxpermissions.RxPermissions;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class GatewayErrorHandler {

    /**
     * Codes put into PermissionException; only PERMISSION_DENIED_THIS_TIME makes deniedThisTime
     * true in the explanation.
     */
    private static final int PERMISSION_DENIED_THIS_TIME = 1;
    private static final int PERMISSION_DENIED_FOREVER = 2;

    @SuppressWarnings("WeakerAccess") @Inject public GatewayErrorHandler() {

    }

    /**
     * Double-checked lazy creation on a volatile field; after detach nulls the field, the next
     * call makes a fresh subject.
     */
    private BehaviorSubject<GatewayErrorResolver> getResolverSubject() {
        if (resolverSubject == null) {
            synchronized (this) {
                if (resolverSubject == null) {
                    resolverSubject = BehaviorSubject.create();
                }
            }
        }

        return resolverSubject;
    }

    /**
     * Read only when the permission flow is built, and that happens only after a resolver has been
     * attached.
     */
    private RxPermissions permissions;

    private volatile BehaviorSubject<GatewayErrorResolver> resolverSubject;

    private volatile Flowable<Object> locationErrorFlowable;
    private volatile Flowable<Object> permissionErrorFlowable;

    /**
     * Merged into both shared flows so detach can push one item, the same signal as a resolved
     * issue, to their current subscribers. As a PublishSubject it reaches only the subscribers
     * present at that moment.
     */
    private PublishSubject<Object> resetSignal = PublishSubject.create();

    /**
     * Emits one item once permission is granted, or on reset. resetSignal is never completed in
     * this class, so the flow stays open after that item.
     */
    private Flowable<Object> permissionErrorFlow(final GatewayErrorResolver resolver) {
        if (permissionErrorFlowable == null) {
            synchronized (this) {
                if (permissionErrorFlowable == null) {
                    permissionErrorFlowable = requestCoarseLocationPermission(resolver)
                            .andThen(Flowable.<Object>just(void.class))
                            .mergeWith(resetSignal.toFlowable(BackpressureStrategy.BUFFER))
                            .publish()
                            .refCount();
                }
            }
        }

        return permissionErrorFlowable;
    }

    /**
     * Each error from showLocationServiceIsDisabled shows the enable explanation, dismisses the
     * issues view and re-subscribes. Its completion emits one item.
     */
    private Flowable<Object> locationErrorFlow(final GatewayErrorResolver resolver) {
        if (locationErrorFlowable == null) {
            synchronized (this) {
                if (locationErrorFlowable == null) {
                    locationErrorFlowable = resolver.showLocationServiceIsDisabled()
                            .retryWhen(errors -> errors.flatMap(throwable ->
                                    resolver.showLocationServiceEnableExplanation()
                                            .doOnComplete(resolver::dismissIssuesView)
                                            .andThen(Flowable.just(throwable))))
                            .andThen(Flowable.<Object>just(void.class))
                            .mergeWith(resetSignal.toFlowable(BackpressureStrategy.BUFFER))
                            .publish()
                            .refCount();
                }
            }
        }

        return locationErrorFlowable;
    }

    public void attachGatewayErrorResolver(final RxPermissions permissions,
                                           final GatewayErrorResolver resolver) {
        this.permissions = permissions;
        getResolverSubject().onNext(resolver);
    }

    /**
     * Shares the lazy builders' monitor, so no flow can be cached in the middle of a reset. The
     * reset fires before the fields are nulled, so subscribers of the old flows still receive it.
     */
    public synchronized void detachGatewayErrorResolver() {
        resetSignal.onNext(void.class);

        permissions = null;
        resolverSubject = null;
        locationErrorFlowable = null;
        permissionErrorFlowable = null;
    }

    /**
     * The returned flow emits when the issue has been handled, and errors with the original
     * exception when no recovery applies. Example: BLUETOOTH_NOT_AVAILABLE shows its message and
     * then errors, so the caller still sees the failure.
     */
    public Flowable<Object> handleScanError(final Throwable error) {
        // Scan errors arrive on the scan's own thread; the resolver is the screen, so it is asked
        // on the main thread.
        return getResolverSubject()
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapPublisher(resolver -> {
                    Timber.d(error.getMessage());
                    // Other exception types, and reasons without a returning case here, reach the
                    // plain error at the end.
                    if (error instanceof BleScanException) {
                        switch (((BleScanException) error).getReason()) {
                            case BleScanException.LOCATION_SERVICES_DISABLED:
                                Timber.d("LOCATION_SERVICES_DISABLED");
                                return locationErrorFlow(resolver);
                            case BleScanException.BLUETOOTH_NOT_AVAILABLE:
                                Timber.d("BLUETOOTH_NOT_AVAILABLE");
                                return Completable.fromAction(resolver::showBluetoothIsUnavailable)
                                        .andThen(Flowable.error(error));
                            case BleScanException.LOCATION_PERMISSION_MISSING:
                                Timber.d("LOCATION_PERMISSION_MISSING");
                                return permissionErrorFlow(resolver);
                            case BleScanException.BLUETOOTH_DISABLED:
                                Timber.d("BLUETOOTH_DISABLED");
                                break;
                        }
                    }

                    return Flowable.error(error);
                });
    }

    /**
     * Each requestEach result maps to empty when granted and to a PermissionException otherwise.
     * retryWhen shows the explanation, dismisses the issues view and re-subscribes, which asks
     * again. Example: one denial with a rationale gives code 1, an explanation with deniedThisTime
     * true, and then a new request. ignoreElements leaves only completion or a non-permission
     * error.
     */
    private Completable requestCoarseLocationPermission(final GatewayErrorResolver resolver) {
        return RxJavaInterop.toV2Observable(permissions.requestEach("android.permission.ACCESS_COARSE_LOCATION"))
                .flatMap(permission -> {
                    if (permission.granted) {
                        Timber.d("permission ACCESS_COARSE_LOCATION granted");
                        return Observable.empty();
                    }
                    // A denied permission whose rationale should still be shown can be asked for
                    // again; otherwise the user has blocked further prompts.
                    if (permission.shouldShowRequestPermissionRationale) {
                        Timber.d("permission ACCESS_COARSE_LOCATION denied this time");
                        return Observable.error(new PermissionException(PERMISSION_DENIED_THIS_TIME));
                    }

                    Timber.d("permission ACCESS_COARSE_LOCATION denied forever");
                    return Observable.error(new PermissionException(PERMISSION_DENIED_FOREVER));
                })
                .retryWhen(attempts -> attempts.flatMap(throwable -> {
                    if (throwable instanceof PermissionException) {
                        return resolver
                                .showLocationServicePermissionExplanation(
                                        ((PermissionException) throwable).getCode() == PERMISSION_DENIED_THIS_TIME)
                                .doOnComplete(resolver::dismissIssuesView)
                                .andThen(Observable.just(throwable));
                    }

                    // Any non-permission error stops the retries and propagates.
                    return Observable.error(throwable);
                }))
                .ignoreElements();
    }
}
