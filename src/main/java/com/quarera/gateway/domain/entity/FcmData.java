/*
 * Gson payload of a push message holding reason, scope and user id under the keys reason, scope
 * and user_id. The public constants name those keys and two values, sync and userdevice.
 */
package com.quarera.gateway.domain.entity;

import com.google.gson.annotations.SerializedName;

public class FcmData {

    public static final String REASON = "reason";
    public static final String SCOPE = "scope";
    public static final String USER_ID = "user_id";

    public static final String REASON_SYNC = "sync";

    public static final String SCOPE_USER_DEVICE = "userdevice";

    @SerializedName(REASON)
    private String reason;

    @SerializedName(SCOPE)
    private String scope;

    @SerializedName(USER_ID)
    String userId;

    public FcmData(String reason, String scope, String userId) {
        this.reason = reason;
        this.scope = scope;
        this.userId = userId;
    }
}
