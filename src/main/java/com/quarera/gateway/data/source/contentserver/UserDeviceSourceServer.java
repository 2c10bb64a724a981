/*
 * Wraps the user-device endpoints. Fetching streams the server list one device at a time and
 * treats an unchanged response as an empty result. Sending picks add or update from the device's
 * local state.
 */
package com.quarera.gateway.data.source.contentserver;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.source.contentserver.api.UserDeviceRequest;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.entity.UserDeviceIdResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.Retrofit;

@PerApp
public class UserDeviceSourceServer {

    private final UserDeviceRequest userDeviceRequest;

    @Inject
    public UserDeviceSourceServer(Retrofit retrofit) {
        userDeviceRequest = retrofit.create(UserDeviceRequest.class);
    }

    public Flowable<UserDevice> getAllUserDevices() {
        // Each emitted list is flattened into single devices. Only an HttpException with code 304
        // becomes normal completion; any other error reaches the subscriber unchanged.
        return userDeviceRequest.getUserDevicesSinceLastModification()
                .flatMap(Flowable::fromIterable)
                .onErrorResumeNext(e -> {
                    if (e instanceof HttpException) {
                        // 304: nothing changed since the last request
                        if (((HttpException) e).code() == 304) {
                            return Flowable.empty();
                        }
                    }
                    return Flowable.error(e);
                });
    }

    public Single<UserDeviceIdResponse> sendToServer(UserDevice userDevice) {
        // local state 0: not yet on the server, so it is added; otherwise it is updated
        if (userDevice.mLocalState == UserDevice.LOCAL_STATE_NEW) {
            // A new device is posted under its catalog device's id. An update is put under the
            // user device's own mId, which the synchronizer fills from the upload response.
            return userDeviceRequest.addUserDevice(userDevice, userDevice.mDevice.mId);
        } else {
            return userDeviceRequest.updateUserDevice(userDevice, userDevice.mId);
        }
    }

}
