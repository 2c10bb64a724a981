package com.quarera.gateway.domain.interfaces;

import com.quarera.gateway.domain.entity.AddedToken;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

/**
 * Added tokens, each saved with app UUID bytes and found or removed by its token string.
 */
public interface AddedTokenRepository {
    Completable removeAddedTokens(List<String> tokens);
    Flowable<AddedToken> getAll();
    Maybe<AddedToken> getAddedToken(String token);
    Completable removeAddedToken(String token);
    Completable save(String token, byte[] appUUID);
}
