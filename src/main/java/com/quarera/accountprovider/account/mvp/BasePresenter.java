/*
 * Holds the attached view and a CompositeSubscription of in-flight Rx requests for subclasses.
 * detachView cancels those requests before dropping the view.
 */
package com.quarera.accountprovider.account.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Implementation for basic presenter methods,
 * that used in some presenters
 */

public class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

    private CompositeSubscription subscriptions;
    private T view;

    public BasePresenter() {
        subscriptions = new CompositeSubscription();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Runs before the view is nulled, so pending callbacks stop calling getView(). Unlike
        // unsubscribe, clear leaves the composite usable after a later attachView.
        this.subscriptions.clear();
        this.view = null;
    }

    protected T getView() {
        return view;
    }

}
