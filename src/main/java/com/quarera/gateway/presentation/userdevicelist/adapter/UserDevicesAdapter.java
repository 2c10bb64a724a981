/*
 * Backs the user device RecyclerView with two views of the same rows. The ordered items list
 * drives adapter positions and may start with one update notice. devicesByAddress looks rows up by
 * device address. addList, add and remove keep both collections in step and send the matching
 * RecyclerView notification. Scan and connection updates change a UserDeviceState in place and
 * then post a payload, so only the affected part of the row rebinds. View type codes from
 * WidgetItem choose the layout and the view holder.
 */
package com.quarera.gateway.presentation.userdevicelist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.gateway.core.injectionmisc.PerUserDevicesFragment;
import com.quarera.gateway.domain.entity.ScanResult;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.presentation.R;
import com.quarera.gateway.presentation.mvp.MvpPresenter;
import com.quarera.gateway.presentation.mvp.MvpView;
import com.quarera.gateway.presentation.mvp.adapter.MvpAdapter;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragmentContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

@PerUserDevicesFragment
public class UserDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MvpAdapter<UserDevice> {

    private Context context;
    /**
     * Indexes here are adapter positions. When the update notice is present it sits at index 0 and
     * shifts every device down by one.
     */
    private List<WidgetItem> items = new ArrayList<>();
    /**
     * Only add() and addList() put entries here, and always UserDeviceState, which is what the
     * casts in makeAllOffline and the update methods rely on. remove(), clear() and addList() take
     * entries out.
     */
    private Map<String, WidgetItem> devicesByAddress = new ConcurrentHashMap<>();

    @Inject
    public UserDevicesAdapter(@Named("ACTIVITY_CONTEXT") Context context) {
        // Kept to hand to each UserDeviceViewHolder, which uses it for resources and for inflating
        // its dialog.
        this.context = context;
    }

    @Override
    public void addList(List<UserDevice> data) {
        // Replaces everything, including any update notice at index 0, so addUpdateItem has to run
        // again after a reload. If two devices in data share an address, both get rows but only
        // the later one is in the map, so updates reach only that row.
        items.clear();
        devicesByAddress.clear();

        for (UserDevice userDevice : data) {
            UserDeviceState uds = new UserDeviceState(userDevice);
            items.add(uds);
            devicesByAddress.put(userDevice.mAddress, uds);
        }

        notifyDataSetChanged();
    }

    public void addUpdateItem(GwUpdateInfoItem updateItem) {
        // Inserts at index 0. removeInfoItem takes index 0 back out, so calls to the two are meant
        // to alternate.
        items.add(0 , updateItem);
        notifyItemInserted(0);
    }

    @Override
    public <P extends MvpPresenter<? extends MvpView>> void attachPresenter(P presenter) {
        final UserDevicesFragmentContract.Presenter p = (UserDevicesFragmentContract.Presenter) presenter;
    }

    @Override
    public void clear() {
        items.clear();
        devicesByAddress.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every view type except the update notice, including TYPE_GATEWAY and TYPE_INFO, gets a
        // user device row.
        if (viewType == WidgetItem.TYPE_GW_UPDATE_INFO) {
            final View infoItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_client_app_update_item_info, parent, false);
            return new AppUpdateInfoViewHolder(infoItemView);
        } else {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_device, parent, false);
            return new UserDeviceViewHolder(context, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void makeAllOffline() {
        // Iterates the map rather than items, so the update notice is skipped. Connection state is
        // left unchanged, so a connecting or connected row keeps its status text.
        for ( final WidgetItem item : devicesByAddress.values()) {
            final UserDeviceState uds = (UserDeviceState) item;
            uds.setOnline(false);
            uds.setRssi(0);
        }
        // A full refresh rebinds every row through the bind path that takes no payload.
        notifyDataSetChanged();
    }

    /**
     * Partial bind. Every payload merged since the last bind is read: 1 (RSSI_CHANGED) refreshes
     * the online styling, 2 refreshes the connection text. An empty payload list falls back to a
     * full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int layoutPosition, @NonNull List<Object> payloads) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, layoutPosition);
        else {
            final WidgetItem item = items.get(holder.getLayoutPosition());

            if (item.getType() == WidgetItem.TYPE_USER_DEVICE) {
                // Payloads are the Integer objects passed to notifyItemChanged, and contains
                // compares them with equals. That is how the autoboxed 2 below matches the 2 sent
                // by updateConnectionState.
                if (payloads.contains(WidgetItem.Payloads.RSSI_CHANGED)) {
                    ((UserDeviceViewHolder) holder).applyOnlineState((UserDeviceState) items.get(layoutPosition));
                }
                if (payloads.contains(2)) {
                    // payload 2: connection state changed
                    ((UserDeviceViewHolder) holder).applyConnectionState((UserDeviceState) items.get(layoutPosition));
                }
            } else if (item.getType() == WidgetItem.TYPE_GW_UPDATE_INFO) {
                ((AppUpdateInfoViewHolder) holder).bind((GwUpdateInfoItem) item);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int layoutPosition) {
        // The type checks here must agree with onCreateViewHolder, which gives a
        // UserDeviceViewHolder to every type except TYPE_GW_UPDATE_INFO; the casts rely on that.
        final WidgetItem item = items.get(holder.getLayoutPosition());

        if (item.getType() == WidgetItem.TYPE_USER_DEVICE) {
            ((UserDeviceViewHolder) holder).bind((UserDeviceState) items.get(layoutPosition));
        } else if (item.getType() == WidgetItem.TYPE_GW_UPDATE_INFO) {
            ((AppUpdateInfoViewHolder) holder).bind((GwUpdateInfoItem) item);
        }
    }

    public void removeInfoItem() {
        // Precondition: the update notice is at index 0. On an empty list, remove throws
        // IndexOutOfBoundsException.
        items.remove(0);
        notifyItemRemoved(0);
    }

    public void updateAsScanResult(ScanResult scanResult) {
        // A scan result for an address with no row is ignored.
        final UserDeviceState uds = (UserDeviceState) devicesByAddress.get(scanResult.getAddress());

        if (uds != null) {
            uds.setOnline(scanResult.isOnline());
            uds.setRssi(scanResult.getRssi());

            // indexOf compares by the wrapped UserDevice and counts the notice offset; with the
            // notice shown, the first device is at position 1.
            int layoutPosition = items.indexOf(uds);

            // This payload reaches applyOnlineState only, leaving the name and the connection text
            // untouched.
            notifyItemChanged(
                    layoutPosition,
                    WidgetItem.Payloads.RSSI_CHANGED);
        }
    }

    public void updateConnectionState(String address, int connectionState) {
        final UserDeviceState uds = (UserDeviceState) devicesByAddress.get(address);

        if (uds != null) {
            uds.setConnectionState(connectionState);

            int layoutPosition = items.indexOf(uds);

            // In the partial bind this payload reaches applyConnectionState only.
            notifyItemChanged(layoutPosition, 2);
        }
    }

    @Override
    public void add(UserDevice data) {
        // With no scan result, the row starts offline with RSSI 0 and connection state 3, which
        // gives the dimmed idle look.
        add(data, null, 3);
    }

    @Override
    public void remove(UserDevice data) {
        Timber.d("remove " + data.mAddress + ", " + data.mId + "::" + Thread.currentThread().toString());

        // A temporary wrapper is enough to find the row, because equality depends only on the
        // UserDevice.
        WidgetItem item = new UserDeviceState(data);

        int layoutPosition = items.indexOf(item);

        if (layoutPosition != -1) {
            items.remove(layoutPosition);
            // Both collections lose the entry together. A device that is not in the list causes no
            // change and no notification.
            devicesByAddress.remove(data.mAddress);

            notifyItemRemoved(layoutPosition);
        }
    }

    public void add(UserDevice data, ScanResult scanResult, int connectionState) {
        Timber.d("add " + data.mAddress + ", " + data.mId + "::" + Thread.currentThread().toString());

        UserDeviceState uds = new UserDeviceState(data);

        // An equal device already listed is replaced by this new wrapper, which drops its old
        // online, RSSI and connection values. The map is then pointed at the new wrapper, so later
        // updates reach the object on screen.
        if (items.contains(uds)) {
            int layoutPosition = items.indexOf(uds);
            items.set(layoutPosition, uds);
            notifyItemChanged(layoutPosition);
        } else {
            items.add(uds);
            // New devices are appended, so after the add their position is size minus 1.
            notifyItemInserted(items.size() - 1);
        }

        // These values still appear even though they are set after the notify call, because the
        // rebind happens on a later layout pass and not inside the notify method.
        if (scanResult != null) {
            uds.setOnline(scanResult.isOnline());
            uds.setRssi(scanResult.getRssi());
        }

        uds.setConnectionState(connectionState);

        devicesByAddress.put(data.mAddress, uds);
    }
}
