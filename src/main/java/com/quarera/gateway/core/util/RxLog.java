/*
 * Builds pass-through transformers that add Timber debug logging, with the current thread, to the
 * lifecycle events of a Flowable or Completable without changing its items or events. Each
 * returned lambda, applied with compose, wraps its upstream when the stream is assembled, and the
 * tag variants route lines through Timber.tag. Since doOnTerminate is chained last, its line
 * follows the error or complete line. A cancel or dispose logs without any terminate line.
 */
package com.quarera.gateway.core.util;

import io.reactivex.CompletableTransformer;
import io.reactivex.FlowableTransformer;

import timber.log.Timber;

public class RxLog {

    /**
     * Untagged form that logs every item, error, completion, subscription and cancellation.
     */
    public static <T> FlowableTransformer<T, T> log() {
        return upstream -> upstream
                .doOnNext(s -> Timber.d("next: %1$s, %2$s", s, Thread.currentThread().toString()))
                .doOnError(throwable -> Timber.d("error: %1$s, %2$s", throwable,
                    Thread.currentThread().toString()))
                .doOnComplete(() -> Timber.d("complete, %1$s", Thread.currentThread().toString()))
                .doOnSubscribe(subscription -> Timber.d("subscribe, %1$s",
                    Thread.currentThread().toString()))
                .doOnCancel(() -> Timber.d("unsubscribe, %1$s", Thread.currentThread().toString()))
                .doOnTerminate(() -> Timber.d("terminate, %1$s", Thread.currentThread().toString()));
    }

    /**
     * Completable version: there are no items, and disposal is logged where the Flowable versions
     * log cancellation.
     */
    public static <T> CompletableTransformer logCompletable(String tag) {
        return upstream -> upstream
            .doOnError(throwable -> Timber.tag(tag).d("error %1$s, error: %2$s", throwable.getMessage(),
                    Thread.currentThread().toString()))
            .doOnComplete(() -> Timber.tag(tag).d("complete, %1$s", Thread.currentThread().toString()))
            .doOnSubscribe(subscription -> Timber.tag(tag).d("subscribe, %1$s",
                    Thread.currentThread().toString()))
            .doOnDispose(() -> Timber.tag(tag).d("unsubscribe, %1$s", Thread.currentThread().toString()))
            .doOnTerminate(() -> Timber.tag(tag).d("terminate, %1$s", Thread.currentThread().toString()));
    }

    /**
     * Logs only endings, with no items or subscription. The error line prints the throwable's text
     * without the thread.
     */
    public static <T> FlowableTransformer<T, T> logCompletion(String tag) {
        return upstream -> upstream
                .doOnError(throwable -> Timber.tag(tag).d("%1$s, error:", throwable))
                .doOnComplete(() -> Timber.tag(tag).d("%1$s, complete", Thread.currentThread().toString()))
                .doOnCancel(() -> Timber.tag(tag).d("%1$s, unsubscribe", Thread.currentThread().toString()))
                .doOnTerminate(() -> Timber.tag(tag).d("%1$s, terminate", Thread.currentThread().toString()));
    }

    /**
     * Logs the same events as log(), but tagged, and its error lines show only the throwable's
     * message.
     */
    public static <T> FlowableTransformer<T, T> log(String tag) {
        return upstream -> upstream
                .doOnNext(s -> Timber.tag(tag).d("next %1$s: %2$s, ", s, Thread.currentThread().toString()))
                .doOnError(throwable -> Timber.tag(tag).d("error %1$s: %2$s", throwable.getMessage(),
                        Thread.currentThread().toString()))
                .doOnComplete(() -> Timber.tag(tag).d("complete, %1$s", Thread.currentThread().toString()))
                .doOnSubscribe(subscription -> Timber.tag(tag).d("subscribe, %1$s",
                        Thread.currentThread().toString()))
                .doOnCancel(() -> Timber.tag(tag).d("unsubscribe, %1$s", Thread.currentThread().toString()))
                .doOnTerminate(() -> Timber.tag(tag).d("terminate, %1$s", Thread.currentThread().toString()));
    }
}
