/*
 * Retrofit interface for user devices under one shared base path. GET lists them, while POST adds
 * one and PUT updates one, each with an id in the path and the device as the body. Add and update
 * both answer with an id response.
 */
package com.quarera.gateway.data.source.contentserver.api;

import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.entity.UserDeviceIdResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserDeviceRequest {

    String USER_DEVICE_API_PATH = "/api/device/user";

    @POST(USER_DEVICE_API_PATH + "/{deviceId}")
    Single<UserDeviceIdResponse> addUserDevice(@Body UserDevice userDevice, @Path("deviceId") int id);

    /**
     * Emits whole lists; the caller flattens them and maps an HTTP 304 to an empty result.
     */
    @GET(USER_DEVICE_API_PATH)
    Flowable<List<UserDevice>> getUserDevicesSinceLastModification();

    @PUT(USER_DEVICE_API_PATH + "/{deviceId}")
    Single<UserDeviceIdResponse> updateUserDevice(@Body UserDevice userDevice, @Path("deviceId") int id);
}
