/*
 * Retrofit interface that fetches the server's latest commit as a single result.
 */
package com.quarera.gateway.data.source.contentserver.api;

import com.quarera.gateway.domain.entity.Commit;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface CommitRequest {
    @GET("/api/commit/last")
    Single<Commit> getLastCommit();
}
