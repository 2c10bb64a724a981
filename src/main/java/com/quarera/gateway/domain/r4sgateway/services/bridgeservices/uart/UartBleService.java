/*
 * Bridges gateway messages onto a BLE service, writing requests to one characteristic and reading
 * replies as notifications from another. One queue, responses, serializes every write and pairs it
 * with the first notification whose second byte matches, giving up after 1000 ms. handle sends tx
 * payloads through that queue. startAssist either polls with a fixed request through the same
 * queue, when the last auth result was 1, or forwards notifications whose second byte is zero. The
 * queue runs from the constructor until terminate disposes it.
 */
package com.quarera.gateway.domain.r4sgateway.services.bridgeservices.uart;

import com.polidea.rxandroidble2.RxBleConnection;
import com.quarera.gateway.domain.interfaces.BluetoothRepository;
import com.quarera.gateway.domain.r4sgateway.model.DeviceServiceMessage;
import com.quarera.gateway.domain.r4sgateway.model.Message;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.Authenticator;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.ClientFunctionalityAssistant;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.Response;
import com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices.Service;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class UartBleService
        extends Service
        implements ClientFunctionalityAssistant, Authenticator {

    private static final UUID writeCharacteristicUuid =
            UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID notifyCharacteristicUuid =
            UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Fixed request sent on each poll cycle; as with every queued request, replies are matched on
     * its second byte.
     */
    private static final byte[] pollRequest = new byte[] {0x55, 0x00, 0x06, (byte) 0xaa};

    private final BluetoothRepository repository;
    private final RxBleConnection connection;
    /**
     * Shared through publish/autoConnect, so the response queue and listenNotifications use one
     * notification subscription, started by the first subscriber.
     */
    private final Flowable<byte[]> notifications;
    private final ConnectableFlowable<ResponsePair> responses;
    private final Disposable responseConnection;
    /**
     * Set by a successful auth. startAssist polls only when it equals 1 and otherwise forwards
     * notifications; it stays 0 until auth succeeds.
     */
    private int authResult;

    /**
     * Assigned synchronously when the constructor connects the queue, so it is set before handle
     * or pollStates can run.
     */
    private Consumer<byte[]> requestEmitter;
    /**
     * Each accept starts another poll cycle in pollStates.
     */
    private Consumer<Object> pollEmitter;

    public UartBleService(final String id,
                          final UUID serviceUuid,
                          final BluetoothRepository repo,
                          final RxBleConnection connection) {
        super(id, serviceUuid);

        this.repository = repo;
        this.connection = connection;
        // Notifications are later filtered on the second byte, so each one must be at least two
        // bytes long.
        this.notifications = repo.listen(notifyCharacteristicUuid, this.connection)
                .publish()
                .autoConnect();
        // Requests are written one at a time; each is paired with the first notification carrying the same command byte.
        // The serialized emitter takes requests from handle and the polling timer at once.
        this.responses = Flowable
                .<byte[]>create(emitter -> requestEmitter = emitter.serialize()::onNext , BackpressureStrategy.BUFFER)
                .concatMap(request -> Flowable.zip(
                        notifications
                                .filter(notification -> notification[1] == request[1])
                                .firstOrError()
                                .toFlowable(),
                        this.repository.send(writeCharacteristicUuid, this.connection, request),
                        (received, sent) -> new ResponsePair(sent, received))
                        .timeout(1000, TimeUnit.MILLISECONDS, Flowable.empty())
                        .doOnNext(it -> Timber.tag("TransportBridge queue").d("ble res %1$s, %2$s, %3$s",
                                Arrays.toString(ResponsePair.getReceivedBytes(it)),
                                Arrays.toString(it.sentBytes),
                                Thread.currentThread().toString())))
                .publish();
        // Connecting starts the queue; requests pushed later are buffered and run one by one. zip
        // subscribes to the notification filter before the write, so a quick reply is still
        // caught. A reply still missing after 1000 ms completes empty, so the queue moves on to
        // the next request.
        this.responseConnection = responses.connect();
    }

    @Override
    public Single<Integer> auth(byte[] token) {
        // authResult is updated only on success, and an error leaves it unchanged. doOnEvent logs
        // both outcomes, with res null on error.
        return repository.authorizeOnDevice(connection, token)
                .doOnSuccess(authRes -> authResult = authRes)
                .doOnEvent((res, error) -> Timber.d("auth result for token %1$s, auth result: %2$d",
                        Arrays.toString(token), res));
    }

    /**
     * Only "tx" messages are sent; any other hierarchy gives an empty Maybe. The request is pushed
     * only when responses is subscribed, so the reply cannot pass unseen. Filtering again on byte
     * 1 drops replies meant for other callers. With no reply within 1000 ms, as the queue gives up
     * on the request, the result is empty.
     */
    @Override
    public <T extends Message> Maybe<Response> handle(final T msg) {
        // tx messages must be DeviceServiceMessage instances, since the reply is wrapped with a
        // cast. Their payloads need at least two bytes.
        return Single.just(msg.getServiceSpecificHierarchy())
                .filter(hierarchy->hierarchy.equals("tx"))
                .flatMap(txMsg -> responses
                        .doOnSubscribe(subscription -> requestEmitter.accept(msg.getPayload()))
                        .filter(response -> ResponsePair.getReceivedBytes(response)[1] == msg.getPayload()[1])
                        .map(response -> (new Response((DeviceServiceMessage) msg, ResponsePair.getReceivedBytes(response), "rx")))
                        .firstElement()
                        .timeout(1000, TimeUnit.MILLISECONDS, Maybe.empty()));
    }

    @Override
    public Flowable<AssistantResponse> startAssist() {
        // authResult is read at call time, so auth must succeed first for polling to be chosen.
        // For example, a result of 1 polls, while 0 or 2 listens to notifications.
        return (authResult == 1 ? pollStates() : listenNotifications())
                .map(it-> new AssistantResponse(getServiceId(), "rx", it));
    }

    @Override
    public void terminate() {
        if (responseConnection != null) {
            // Disconnects the request/response queue started in the constructor.
            responseConnection.dispose();
        }
    }

    /**
     * Poll loop: each pollEmitter signal waits 1000 ms, then sends pollRequest through the queue
     * and takes the first reply with a matching second byte. A reply, or a 1000 ms timeout,
     * signals the next cycle. distinctUntilChanged passes only changed states; for example,
     * replies A, A, B emit A then B.
     */
    private Flowable<byte[]> pollStates() {
        return Flowable
                .<Object>create(emitter -> {
                    // The emitter is kept so later stages can start the next cycle, and this first
                    // signal starts the loop.
                    pollEmitter = emitter::onNext;
                    pollEmitter.accept(void.class);
                }, BackpressureStrategy.BUFFER)
                .flatMap(polled -> Flowable.timer(1000, TimeUnit.MILLISECONDS))
                .concatMap(time -> responses
                        .doOnSubscribe(subscription -> requestEmitter.accept(pollRequest))
                        .filter(response -> ResponsePair.getReceivedBytes(response)[1] == pollRequest[1])
                        .firstOrError()
                        .toFlowable()
                        .map(it -> ResponsePair.getReceivedBytes(it))
                        .timeout(1000, TimeUnit.MILLISECONDS, Flowable.<byte[]>empty()
                                .doOnComplete(() -> pollEmitter.accept(void.class))))
                .doOnError(error -> Timber.tag("TransportBridge poll").d("ble poll error %1$s, %2$s",
                    error.toString(),
                    Thread.currentThread().toString()))
                .doOnNext(polled -> pollEmitter.accept(void.class))
                .distinctUntilChanged(Arrays::equals)
                .doOnNext(it -> Timber.d("ble polling state changed %1$s, %2$s",
                        Arrays.toString(it),
                        Thread.currentThread().toString()));
    }

    /**
     * Forwards only notifications whose second byte is 0x00, sharing the notification stream with
     * the queue.
     */
    private Flowable<byte[]> listenNotifications() {
        return notifications
                .filter(notification -> notification[1] == 0x00)
                .doOnNext(msg -> Timber.d("ble notification %1$s, %2$s",
                        Arrays.toString(msg),
                        Thread.currentThread().toString()));
    }

    /**
     * A written request with its matched reply; only the reply bytes are read outside logging.
     */
    private static final class ResponsePair {
        private final byte[] sentBytes;
        private final byte[] receivedBytes;

        private ResponsePair(final byte[] sentBytes, final byte[] receivedBytes) {
            this.sentBytes = sentBytes;
            this.receivedBytes = receivedBytes;
        }

        static byte[] getReceivedBytes(final ResponsePair pair) {
            return pair.receivedBytes;
        }
    }
}
