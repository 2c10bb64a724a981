package com.quarera.accountprovider.account.mvp;

/**
 * This specifies base contrat for presenters
 */
public interface MvpPresenter<V extends MvpView> {
    /**
     * Present presenter with view
     */
    void attachView(V view);

    /**
     * Inform presenter that the view was destroyed,
     * to disconnect them
     */
    void detachView();
}
