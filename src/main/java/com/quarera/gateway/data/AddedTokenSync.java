/*
 * Links stored added tokens to user devices as one sync step. It reads every added token and every
 * user device, copies a token onto each device at a matching address that lacks a token of the
 * ordinary size, and saves those devices marked for local update. It then deletes the added tokens
 * for those devices' addresses. The two dependencies come in through the constructor, and makeSync
 * keeps no state between runs.
 */
package com.quarera.gateway.data;

import androidx.core.util.Pair;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.data.source.database.AddedTokenRepositoryImpl;
import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;
import com.quarera.gateway.data.source.sync.SyncParticipant;
import com.quarera.gateway.domain.entity.UserDevice;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import javax.inject.Inject;

@PerApp
public class AddedTokenSync implements SyncParticipant {

    private final AddedTokenRepositoryImpl tokenRepository;
    private final UserDeviceSourceDatabase userDeviceDatabase;

    @Inject
    public AddedTokenSync(AddedTokenRepositoryImpl tokenRepository,
                          UserDeviceSourceDatabase userDeviceDatabase) {
        this.tokenRepository = tokenRepository;
        this.userDeviceDatabase = userDeviceDatabase;
    }

    @Override
    public Completable makeSync() {
        return Single
                .zip(
                        tokenRepository.getAll().toList(),
                        userDeviceDatabase.getAllUserDevices().toList(),
                        (tokens, devices) -> new Pair<>(devices, tokens)
                )
                .flatMapPublisher(pairList ->
                        Flowable
                                .fromIterable(pairList.second)
                                .flatMap(addedToken -> Flowable.fromIterable(pairList.first)
                                        .filter(ud -> ud.mAddress.equalsIgnoreCase(addedToken.address) &&
                                                (ud.mPairToken == null || ud.mPairToken.length != UserDevice.ORDINARY_DEVICE_TOKEN_SIZE)
                                        )
                                        .doOnNext(ud -> ud.mPairToken = addedToken.token)
                                        .doOnNext(d -> d.mLocalState = UserDevice.LOCAL_STATE_UPDATE)))
                .toList()
                .filter(list -> !list.isEmpty())
                .flatMapCompletable(list ->
                        userDeviceDatabase
                                .put(list)
                                .andThen(
                                        Flowable
                                                .fromIterable(list)
                                                .map(d -> d.mAddress)
                                                .toList()
                                                .flatMapCompletable(tokenRepository::removeAddedTokens)));
    }
}
