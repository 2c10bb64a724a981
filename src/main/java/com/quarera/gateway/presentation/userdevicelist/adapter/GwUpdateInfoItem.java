/*
 * List row model for the update notice that carries only a click listener. Every instance is equal
 * to every other one and all share hash 0, so equals-based searches such as indexOf treat any two
 * notices as the same row, whatever their listeners.
 */
package com.quarera.gateway.presentation.userdevicelist.adapter;

public class GwUpdateInfoItem implements WidgetItem {

    private InfoItemListener listener;

    public GwUpdateInfoItem(InfoItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getType() {
        return TYPE_GW_UPDATE_INFO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        return true;
    }

    public InfoItemListener getOnClickListener() {
        return listener;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "GwUpdateInfoItem";
    }

    public interface InfoItemListener {
        void onMore();
    }
}
