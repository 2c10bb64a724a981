/*
 * Contract for a list adapter in the MVP layer: bind a presenter, then add, remove, append a list
 * of, or clear items.
 */
package com.quarera.gateway.presentation.mvp.adapter;

import com.quarera.gateway.presentation.mvp.MvpPresenter;
import com.quarera.gateway.presentation.mvp.MvpView;

import java.util.List;

public interface MvpAdapter<T> {

    <P extends MvpPresenter<? extends MvpView>> void attachPresenter(P presenter);

    void addList(List<T> list);

    void remove(T t);

    void add(T t);

    void clear();

}
