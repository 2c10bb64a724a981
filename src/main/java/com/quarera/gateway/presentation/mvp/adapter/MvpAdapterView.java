/*
 * A single callback through which an adapter view is asked to redraw.
 */
package com.quarera.gateway.presentation.mvp.adapter;

public interface MvpAdapterView {

    void refresh();

}
