/*
 * Catalog device model that Gson reads from JSON and ORMLite stores in the Device table, keyed by
 * mId. UserDevice refers to it as a foreign field. Public constants give the column names.
 */
package com.quarera.gateway.domain.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable (tableName = Device.TABLE_NAME)
public class Device implements Model {
    public static final int SOFTWARE_GATEWAY_ID = 41;
    public static final int RSC11S_GATEWAY_ID = 245;
    public static final String TABLE_NAME = "Device";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_FAMILY_NAME = "familyName";
    public static final String COLUMN_DEVICE_TYPE = "deviceType";
    public static final String COLUMN_PROTOCOL_TYPE = "protocolType";

    // Primary key, so one row per catalog id.
    @SerializedName ("id")
    @DatabaseField (id = true, columnName = COLUMN_ID)
    public int mId;

    @SerializedName ("name")
    @DatabaseField (columnName = COLUMN_NAME)
    public String mName;

    @SerializedName ("familyName")
    @DatabaseField (columnName = COLUMN_FAMILY_NAME)
    public String mFamilyName;

    @SerializedName ("deviceType")
    @DatabaseField (columnName = COLUMN_DEVICE_TYPE)
    public int mDeviceType;

    @SerializedName ("protocolType")
    @DatabaseField (columnName = COLUMN_PROTOCOL_TYPE)
    public int mProtocolType;

    // Stored under the literal column name catalogImage, the same as its JSON key.
    @SerializedName ("catalogImage")
    @DatabaseField (columnName = "catalogImage")
    public int mImageId;

    // No-argument constructor needed by ORMLite to create rows by reflection.
    public Device() {

    }

    @Override
    public String toString() {
        return "Device{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mFamilyName='" + mFamilyName + '\'' +
                ", mDeviceType=" + mDeviceType +
                ", mProtocolType=" + mProtocolType +
                ", mImageId=" + mImageId +
                '}';
    }

    // Sets only mId; the other fields keep their defaults, null strings and zero ints.
    public Device(int id) {
        mId = id;
    }
}
