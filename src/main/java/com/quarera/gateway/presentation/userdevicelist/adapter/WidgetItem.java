/*
 * getType returns one of these row codes to choose the view holder. Payloads are the boxed markers
 * sent with notifyItemChanged, and of them only RSSI_CHANGED is read by the adapter.
 */
package com.quarera.gateway.presentation.userdevicelist.adapter;

public interface WidgetItem {

    int TYPE_USER_DEVICE = 0;
    int TYPE_GATEWAY = 1;
    int TYPE_INFO = 2;
    int TYPE_GW_UPDATE_INFO = 3;

    int getType();

    interface Payloads {
        Integer RSSI_CHANGED = 1;
        Integer NAME_CHANGED = 3;
        Integer ADDRESS_CHANGED = 4;
        Integer TRANSPORT_CHANGED = 5;
        Integer CONNECTION_PRIORITY_CHANGED = 6;
    }
}
