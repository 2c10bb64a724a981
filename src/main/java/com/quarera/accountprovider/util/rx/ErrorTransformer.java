/*
 * Wraps an RxJava 1 Observable so that any error it emits is replaced by a RetrofitException
 * classed as HTTP, network or unexpected; apply it with compose.
 */
package com.quarera.accountprovider.util.rx;

import com.quarera.accountprovider.model.RetrofitException;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;

/**
 * Tranform error to RetrofitExseption
 */

public class ErrorTransformer<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> upstream) {
        // Values pass through unchanged. Only the error path is rewritten, and the new error still
        // ends the stream.
        return upstream.onErrorResumeNext(throwable -> Observable.error(toRetrofitException(throwable)));
    }

    private RetrofitException toRetrofitException(Throwable throwable) {
        // HTTP errors keep the response and the URL of the request that produced it.
        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            return RetrofitException.httpError(response.raw().request().url().toString(), response);
        }
        // Checked after HttpException, so only I/O failures such as timeouts or lost connections
        // land here; anything else counts as unexpected.
        if (throwable instanceof IOException) {
            return RetrofitException.networkError((IOException)throwable);
        }
        return RetrofitException.unexpectedError(throwable);
    }
}
