package com.quarera.gateway.presentation.mvp;

/**
 * MVP base view.
 */
public interface MvpView {

}
