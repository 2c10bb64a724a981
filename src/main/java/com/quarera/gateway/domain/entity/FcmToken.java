/*
 * Gson body whose four final fields are set only by the constructor and written under the keys in
 * @SerializedName. It has no getters, so its values leave it only by being serialized.
 */
package com.quarera.gateway.domain.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body of /api/push/register: this installation's push token with the app's UUID, version text
 * and platform name.
 */
public class FcmToken {

    @SerializedName("token")
    private final String token;

    @SerializedName("appUuid")
    private final String appUuid;

    @SerializedName("version")
    private final String version;

    @SerializedName("platform")
    private final String platform;

    public FcmToken(String token, String appUuid, String version, String platform) {
        this.token = token;
        this.appUuid = appUuid;
        this.version = version;
        this.platform = platform;
    }
}
