/*
 * Retrofit interface that fetches the device catalog for a language and a commit, both passed as
 * path segments.
 */
package com.quarera.gateway.data.source.contentserver.api;

import com.quarera.gateway.domain.entity.Device;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DeviceRequest {
    @GET("/api/v2/device/catalog/{locale}/{commit}/")
    Single<List<Device>> getAllDevices(@Path("locale") String locale, @Path("commit") String commit);
}
