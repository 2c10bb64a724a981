/*
 * Bridges an AndroidX transition to an RxJava Completable: the emitter given at construction
 * completes when the transition either ends or is cancelled, so a subscriber waiting on it resumes
 * in both cases.
 */
package com.quarera.gateway.presentation.userdevicelist;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import io.reactivex.CompletableEmitter;

class TransitionCompletionListener extends TransitionListenerAdapter {

    final CompletableEmitter emitter;

    TransitionCompletionListener(UserDevicesFragment userDevicesFragment, CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        emitter.onComplete();
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
        emitter.onComplete();
    }
}
