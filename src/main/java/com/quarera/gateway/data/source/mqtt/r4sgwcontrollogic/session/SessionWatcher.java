package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;
import com.quarera.gateway.data.source.mqtt.base.MqttUtil;
import com.quarera.gateway.data.source.mqtt.base.Topic;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

@PerGatewayService
public class SessionWatcher {

    /**
     * Stays null until deadSessions is first subscribed. A session that ends before then is not
     * reported.
     */
    private Consumer<String> deadSessionSink;


    /**
     * Written by trackSessions and watchSession and read by checkSession and doesSessionExist. The
     * concurrent map lets doesSessionExist read without the lock.
     */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final MqttCore mqttCore;
    private final ObjectMapper objectMapper;
    private final Flowable<String> deadSessions;

    @Inject
    public SessionWatcher(MqttCore mqttCore, ObjectMapper objectMapper) {
        this.mqttCore = mqttCore;
        this.objectMapper = objectMapper;

        // publish().refCount() shares one upstream among all listeners. BUFFER queues ids that a
        // slow listener has not yet taken.
        deadSessions = Flowable
                .<String>create(emitter -> this.deadSessionSink = emitter.serialize()::onNext, BackpressureStrategy.BUFFER)
                .publish()
                .refCount();
    }

    /**
     * Whichever branch terminates first wins and the other is disposed. After 40 s without a ping,
     * including before the first one, the ping branch completes rather than erroring. An error in
     * either branch, such as a failed pong, ends this session alone, through the completion steps
     * below.
     */
    private Completable watchSession(Session session) {
        // The session ends on an "end" message or when no ping arrives for 40 seconds
        return Completable
                .ambArray(
                        mqttCore
                                .subscribeOn(MqttUtil.buildTopic(Topic.SESSION_END,
                                        session.getSessionId()))
                                .firstElement()
                                .flatMapCompletable(event -> Completable.complete()),
                        mqttCore
                                .subscribeOn(MqttUtil.buildTopic(Topic.SESSION_PING,
                                        session.getSessionId()))
                                .doOnNext(event -> Timber.d("session ping " + session.getSessionId()))
                                .timeout(40, TimeUnit.SECONDS, Flowable.empty())
                                .flatMapCompletable(event -> mqttCore
                                        .publish(
                                                MqttUtil.buildTopic(Topic.SESSION_PONG, session.getSessionId()),
                                                " ".getBytes(),
                                                false)
                                        .doOnComplete(() -> Timber.d("session pong " + session.getSessionId()))
                                )
                )
                .onErrorComplete()
                .doOnComplete(() -> Timber.d("session is destroyed " + session.getSessionId()))
                .doOnComplete(() -> sessions.remove(session.getSessionId()))
                .doOnComplete(() -> {
                    // Runs after the map removal, so a listener sees checkSession return false for
                    // this id. The field is read once so the check and the call use the same sink.
                    Consumer<String> sink = deadSessionSink;
                    if (sink != null) {
                        sink.accept(session.getSessionId());
                    }
                });
    }

    /**
     * True only from the moment the id has been sent until the session ends.
     */
    public synchronized boolean checkSession(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    /**
     * ScanLogic publishes device info only while this returns true.
     */
    public boolean doesSessionExist() {
        return sessions.size() > 0;
    }

    /**
     * Hot shared stream: an id is delivered only to listeners subscribed when the session ends.
     */
    public Flowable<String> listenDeadSessions() {
        return deadSessions;
    }

    /**
     * Each request payload must be a JSON string holding the client's secret; one that is not
     * errors the whole stream. Empty secrets are ignored. A 16-character id is stored and watched
     * only after it has been published. groupBy keys on the id; each group is let go after its
     * first session, and a repeated id overwrites the map entry.
     */
    public Completable trackSessions() {
        return mqttCore
                .subscribeOn(Topic.SESSION_REQUEST)
                .map(pair -> objectMapper.readValue(pair.second.getPayload(), String.class))
                .doOnNext(sessionSecret -> Timber.d("session request received"))
                .filter(sessionSecret -> !sessionSecret.isEmpty())
                .flatMap(sessionSecret -> Single
                        .just(MqttUtil.generateRandomString(16))
                        .flatMapPublisher(sessionId -> sendSessionId(sessionSecret, sessionId)
                                .andThen(Flowable.just(new Session(sessionSecret, sessionId)))))
                .doOnNext(session -> Timber.d("session is generated and sent " + session.getSessionId()))
                .doOnNext(session -> sessions.put(session.getSessionId(), session))
                .groupBy(Session::getSessionId)
                .flatMapCompletable(sessionFlow -> sessionFlow.take(1).flatMapCompletable(this::watchSession));

    }

    /**
     * The id is JSON-encoded as a quoted string, matching how request payloads are read.
     */
    private Completable sendSessionId(String sessionSecret, String sessionId) {
        try {
            return mqttCore.publish(
                    MqttUtil.buildTopic(Topic.SESSION_ID, sessionSecret),
                    objectMapper.writeValueAsBytes(sessionId),
                    false
            );
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
