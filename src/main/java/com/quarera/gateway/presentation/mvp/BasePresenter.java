/*
 * Holds the attached view and a CompositeDisposable for presenter subclasses. attachView stores
 * the view, and detachView clears subscriptions, then drops the view. isViewAttached and
 * checkViewAttached let subclasses guard view calls between those two.
 */
package com.quarera.gateway.presentation.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVP base presenter class. Implements common logic.
 */
public abstract class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

    private T view;
    private CompositeDisposable disposables;

    public BasePresenter() {
        super();
        disposables = new CompositeDisposable();
    }

    public void prepare(){}

    @Override
    public void detachView() {
        clearAllDisposable();
        view = null;
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    /**
     * Throws MvpViewNotAttachedException when called before attachView or after detachView.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    protected void addDisposable(Disposable d){
        disposables.add(d);
    }

    /**
     * clear disposes every added subscription but keeps the container usable, so a re-attached
     * presenter can add new ones.
     */
    protected void clearAllDisposable(){
        disposables.clear();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }
}
