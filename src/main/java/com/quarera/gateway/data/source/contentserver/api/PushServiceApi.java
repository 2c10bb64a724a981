/*
 * Retrofit interface for push messaging. One call sends a message with an app UUID header, and the
 * other registers a token. Both return the raw response body.
 */
package com.quarera.gateway.data.source.contentserver.api;

import com.quarera.gateway.domain.entity.FcmMessage;
import com.quarera.gateway.domain.entity.FcmToken;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PushServiceApi {

    @POST("/api/push/send")
    Single<ResponseBody> postFcmMessage(@Header("X-R4S-AppUUID") String uuid, @Body FcmMessage fcmMessage);

    @POST("/api/push/register")
    Single<ResponseBody> postFcmToken(@Body FcmToken fcmToken);

}
