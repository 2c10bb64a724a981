/*
 * Gson envelope putting an FcmData payload under data, with an optional collapseKey. The
 * one-argument constructor leaves collapseKey null, which Gson leaves out by default.
 */
package com.quarera.gateway.domain.entity;

import com.google.gson.annotations.SerializedName;

public class FcmMessage {

    @SerializedName("collapseKey")
    private String collapseKey;

    @SerializedName("data")
    private final FcmData data;

    public FcmMessage(FcmData data) {
        this.data = data;
    }

    public FcmMessage(FcmData data, String collapseKey) {
        this.data = data;
        this.collapseKey = collapseKey;
    }
}
