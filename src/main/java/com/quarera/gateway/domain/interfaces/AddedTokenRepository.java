package com.quarera.gateway.domain.interfaces;

import com.quarera.gateway.domain.entity.AddedToken;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

/**
 * Added tokens, each saved with its token bytes under a device address and found or removed by that
 * address.
 */
public interface AddedTokenRepository {
    Completable removeAddedTokens(List<String> addresses);
    Flowable<AddedToken> getAll();
    Maybe<AddedToken> getAddedToken(String address);
    Completable removeAddedToken(String address);
    Completable save(String address, byte[] token);
}
