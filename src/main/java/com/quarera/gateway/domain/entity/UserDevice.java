/*
 * A user's device record keyed by address, read by Gson from the server and stored by ORMLite in
 * the UserDevice table. It carries two state codes. mServerState comes from the JSON key state and
 * is never stored, while mLocalState is stored and, lacking a SerializedName, uses its field name
 * in JSON. Equality and hash depend only on mAddress.
 */
package com.quarera.gateway.domain.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

@DatabaseTable (tableName = UserDevice.TABLE_NAME)
public class UserDevice implements Model {
    public static final String TABLE_NAME = "UserDevice";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PAIR_TOKEN = "pairToken";
    public static final String COLUMN_DEVICE = "device";
    public static final String COLUMN_MAC = "address";
    public static final String COLUMN_LOCAL_STATE = "localstate";
    public static final String COLUMN_SERVER_STATE = "state";

    // Values for mLocalState.
    public static final int LOCAL_STATE_NEW = 0;
    public static final int LOCAL_STATE_NOMINAL = 1;
    public static final int LOCAL_STATE_UPDATE = 2;
    public static final int LOCAL_STATE_DELETED = 3;
    // Values for mServerState.
    public static final int SERVER_STATE_NOMINAL = 0;
    public static final int SERVER_STATE_HIDDEN = 1;
    public static final int SERVER_STATE_DELETED = 2;

    // Expected pair token lengths, one for gateways and one for other devices.
    public static final int GATEWAY_TOKEN_SIZE = 16;
    public static final int ORDINARY_DEVICE_TOKEN_SIZE = 8;

    @SerializedName ("id")
    @DatabaseField (columnName = COLUMN_ID)
    public int mId;
    @SerializedName ("name")
    @DatabaseField (columnName = COLUMN_NAME)
    public String mName;
    // Primary key, so one row per address; equals and hashCode use this same field.
    @SerializedName (value = "address")
    @DatabaseField (columnName = COLUMN_MAC, id = true)
    public String mAddress;
    @SerializedName (value = "pairToken")
    @DatabaseField (columnName = COLUMN_PAIR_TOKEN,
            dataType = DataType.BYTE_ARRAY)
    public byte[] mPairToken;
    // Only the Device id is stored in this table; foreignAutoRefresh makes ORMLite load the full
    // Device row whenever a UserDevice is read.
    @SerializedName ("device")
    @DatabaseField (columnName = COLUMN_DEVICE,
            foreign = true,
            foreignAutoRefresh = true)
    public Device mDevice;
    // Has no DatabaseField, so after a reload from the database it is 0, the same as
    // SERVER_STATE_NOMINAL.
    @SerializedName ("state")
    public int mServerState;
    @DatabaseField (columnName = COLUMN_LOCAL_STATE)
    public int mLocalState;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || UserDevice.class != obj.getClass()) return false;

        UserDevice device = (UserDevice) obj;

        // Precondition: mAddress is non-null, else this and hashCode throw NullPointerException.
        return mAddress.equals(device.mAddress);
    }

    @Override
    public int hashCode() {
        return mAddress.hashCode();
    }

    @Override
    public String toString() {
        // Arrays.toString prints the token bytes instead of the array's identity.
        return "UserDevice{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mPairToken=" + Arrays.toString(mPairToken) +
                ", mDevice=" + mDevice +
                ", mServerState=" + mServerState +
                ", mLocalState=" + mLocalState +
                '}';
    }
}
