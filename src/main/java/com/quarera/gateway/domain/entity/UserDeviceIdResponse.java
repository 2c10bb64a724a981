/*
 * Gson shape of a reply giving a user device's numeric id and its mac string.
 */
package com.quarera.gateway.domain.entity;

import com.google.gson.annotations.SerializedName;

public class UserDeviceIdResponse {

    public static final String ID = "id";
    public static final String MAC = "mac";

    @SerializedName(ID)
    public int id;

    @SerializedName(MAC)
    public String mac;
}
