/*
 * Renders one user device row and owns a details dialog for that holder. The constructor finds the
 * row's views, reads the image size once and builds the dialog in advance. bind sets the name,
 * wires a click that fills the dialog from the bound state and shows it, then applies the online
 * and connection styling. The adapter also calls applyOnlineState and applyConnectionState on
 * their own for partial updates. Both can load the device image, so the image alpha comes from
 * whichever of them loads it last.
 */
package com.quarera.gateway.presentation.userdevicelist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quarera.gateway.core.util.RssiView;
import com.quarera.gateway.core.util.Utils;
import com.quarera.gateway.presentation.R;

import java.util.Locale;

class UserDeviceViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private AppCompatImageView iconView;
    private TextView nameView;
    private RssiView rssiView;
    private TextView onlineStatusView;
    private int deviceImageSize;

    private View detailsDialogView;
    private AlertDialog detailsDialog;

    UserDeviceViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        this.iconView = itemView.findViewById(R.id.iv_icon);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.rssiView = itemView.findViewById(R.id.rssi_view);
        this.onlineStatusView = itemView.findViewById(R.id.tv_online_status);

        // getDimension returns pixels as a float, and the cast truncates it, for example 47.9
        // becomes 47. The result is reused for every image request from this holder.
        deviceImageSize = (int) this.context.getResources().getDimension(R.dimen.device_image_size);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the XML root's layout params are not applied. Every click on
        // this holder reuses this one view.
        detailsDialogView = inflater.inflate(R.layout.scan_result_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        builder.setTitle(R.string.info);
        builder.setView(detailsDialogView);
        builder.setPositiveButton(android.R.string.ok, null);

        // The dialog is built once per holder and shown again on each click. A recycled holder
        // keeps it and only refills its text.
        detailsDialog = builder.create();
    }

    void bind(UserDeviceState state) {
        // The listener captures the state from this bind, and a rebind replaces the listener.
        // Values are read at click time, so RSSI changes made to the same state object after
        // binding still appear.
        itemView.setOnClickListener(v-> {
            TextView itemName = detailsDialogView.findViewById(R.id.tv_name_content);
            itemName.setText(state.getUserDevice().mName);

            TextView itemAddress = detailsDialogView.findViewById(R.id.tv_address_content);
            itemAddress.setText(state.getAddress());

            TextView itemVendor = detailsDialogView.findViewById(R.id.tv_vendor_content);
            itemVendor.setText("ACME");

            TextView itemRssi = detailsDialogView.findViewById(R.id.tv_rssi_content);
            // An RSSI of 0 counts as no reading and is shown as a dash; makeAllOffline resets RSSI
            // to 0. Any other value is formatted into the dbm string resource using the default
            // locale.
            itemRssi.setText(state.getRssi() == 0 ? "-" : String.format(Locale.getDefault(), context.getString(R.string.dbm), state.getRssi()));
            detailsDialog.show();
        });

        nameView.setText(state.getUserDevice().mName);

        applyOnlineState(state);
        applyConnectionState(state);
    }

    void applyOnlineState(UserDeviceState state) {
        if (state.isOnline()) {
            // Maps RSSI to one of 5 signal levels and shows the bars at full image opacity. The
            // status text is left to applyConnectionState.
            rssiView.setLevel(Utils.calculateSignalLevel(state.getRssi(), 5));
            rssiView.setVisibility(View.VISIBLE);

            nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), R.color.textColorPrimary));

            loadDeviceImage(state, deviceImageSize, true);
        } else if (state.getConnectionState() == 3) {
            // INVISIBLE keeps the signal view's space, so the row layout does not shift when a
            // device goes offline.
            rssiView.setVisibility(View.INVISIBLE);
            onlineStatusView.setVisibility(View.GONE);
            nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), R.color.textColorHint));

            loadDeviceImage(state, deviceImageSize, false);
        }
    }

    void applyConnectionState(UserDeviceState state) {

        // Codes other than 1, 2 and 3 match no case and leave the status text as it was. Codes 1
        // and 2 force the full-opacity image, even for an offline device.
        switch (state.getConnectionState()) {
            case 1: {
                onlineStatusView.setText(R.string.connecting);
                onlineStatusView.setVisibility(View.VISIBLE);
                loadDeviceImage(state, deviceImageSize, true);
                break;
            }

            case 2: {
                onlineStatusView.setText(R.string.connected);
                onlineStatusView.setVisibility(View.VISIBLE);
                loadDeviceImage(state, deviceImageSize, true);
                break;
            }

            case 3: {
                onlineStatusView.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void loadDeviceImage(UserDeviceState state, int size, boolean isOnline) {
        // Requests a square image URL built from the device's image id and the pixel size, with a
        // placeholder shown while it loads.
        Glide.with(iconView)
                .load(Utils.getSquaredImageUrl(state.getDevice().mImageId, size))
                .apply(RequestOptions.centerInsideTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_devide_placeholder))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iconView);

        // The alpha is set on the view at once, whenever the image itself arrives; offline rows
        // are drawn at 60% opacity.
        iconView.setAlpha(isOnline ? 1f : 0.6f);
    }
}
