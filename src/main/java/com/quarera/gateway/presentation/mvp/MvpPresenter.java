package com.quarera.gateway.presentation.mvp;

/**
 * MVP base presenter.
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * Set or attach the view to this presenter
     */
    void attachView(V view);

    /**
     * Detach the view from this presenter
     */
    void detachView();

    /**
     * Prepare the presenter
     */
    void prepare();
}
