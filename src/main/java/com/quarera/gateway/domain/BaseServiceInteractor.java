/*
 * Base for interactors that hold one listener and a CompositeDisposable of subscriptions.
 * clearDisposables disposes current subscriptions but keeps the composite usable. detach nulls the
 * listener and disposes the composite for good, so later addDisposable calls dispose what they add
 * at once.
 */
package com.quarera.gateway.domain;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseServiceInteractor<T extends InteractorListener> {
    private final CompositeDisposable disposables;
    /**
     * Null until attach and again after detach, so getInteractorListener can return null.
     */
    private T interactorListener;

    public BaseServiceInteractor() {
        this.disposables = new CompositeDisposable();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void attach(T interactorListener) {
        this.interactorListener = interactorListener;
    }

    public void clearDisposables() {
        disposables.clear();
    }

    public void detach() {
        interactorListener = null;
        disposables.dispose();
    }

    public T getInteractorListener() {
        return interactorListener;
    }
}
