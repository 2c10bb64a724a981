/*
 * Runs entity syncs one request at a time through one shared stream. A request pushes its target
 * class and a random id. concatMap then syncs every queued entity up to and including that class
 * and emits the id, and the caller that waits for that id completes. The stream connects with the
 * first listener and disconnects when none remain; a participant error ends it for every caller
 * waiting then.
 */
package com.quarera.gateway.data.source.sync;

import androidx.core.util.Pair;

import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.core.util.RxLog;
import com.quarera.gateway.domain.entity.AddedToken;
import com.quarera.gateway.domain.entity.Model;
import com.quarera.gateway.domain.interfaces.SyncLogicRepository;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Random;

import javax.inject.Inject;

@PerApp
public class SyncLogicRepositoryImpl implements SyncLogicRepository {
    private final DataSchemeHolder dataSchemeHolder;
    private final Flowable<Integer> syncFlowable;
    private final Random random;
    /**
     * Set by the create lambda each time the shared stream connects, so it is null until the first
     * listener subscribes.
     */
    private Consumer<Pair<Class, Integer>> syncRequests;

    @Inject
    public SyncLogicRepositoryImpl(DataSchemeHolder dataSchemeHolder) {
        this.dataSchemeHolder = dataSchemeHolder;
        // Requests are processed one after another; each emits its id once its sync is done. The
        // serialized emitter takes requests pushed from several threads at once.
        syncFlowable = Flowable.<Pair<Class, Integer>>create(e -> syncRequests = e.serialize()::onNext, BackpressureStrategy.BUFFER)
                .concatMap(classIntegerPair -> syncUntil(classIntegerPair.first).andThen(Flowable.just(classIntegerPair.second)))
                .compose(RxLog.log("SyncQueueFlowable"))
                .publish()
                .refCount();

        this.random = new Random();
    }

    @Override
    public Completable requestFullSync() {
        // AddedToken is last in the queue, so this syncs devices, user devices and added tokens in
        // that order.
        return requestSync(AddedToken.class);
    }

    @Override
    public <T extends Model> Completable requestSync(Class<T> entityClass) {

        return Single.just(random.nextInt())
                .flatMapCompletable(requestId -> Completable.mergeArray(listen(syncFlowable.takeUntil((Predicate<Integer>) doneId -> doneId.equals(requestId)).ignoreElements()), Completable.fromAction(() -> syncRequests.accept(new Pair<Class, Integer>(entityClass, requestId)))))
                .compose(RxLog.logCompletable("SyncLogic" + random.nextInt()));
    }

    /**
     * The first listener connects the shared stream, which sets syncRequests; subscribing under a
     * lock keeps a request from another thread from pushing before that connection is made.
     */
    private Completable listen(Completable listener) {
        return Completable.wrap(observer -> {
            synchronized (syncFlowable) {
                listener.subscribe(observer);
            }
        });
    }


    private synchronized <T extends Model> Completable syncUntil(Class<T> entityClass) {
        // Example: for UserDevice the device and user-device participants run in order and added
        // tokens are skipped; a class missing from the queue runs every participant. The lock
        // covers only building this chain, not running it.
        return Flowable.fromIterable(dataSchemeHolder.getEntitySyncQueue())
                .takeUntil(clas -> entityClass == clas)
                .map(entityClas -> dataSchemeHolder.getEntitiesSyncParticipantMap().get(entityClas))
                .concatMap(participant -> participant.makeSync().toFlowable())
                .ignoreElements();

    }
}
