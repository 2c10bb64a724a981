/*
 * Handles a gateway control message by power-cycling Bluetooth through SystemResourcesRepository,
 * then runs the completion task and replies with a Response whose three fields are null; the
 * message contents are never read. The service id and UUID come from the constructor, and
 * SERVICE_ID and SERVICE_UUID are the constants available for them.
 */
package com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices;

import com.quarera.gateway.core.util.Task;
import com.quarera.gateway.domain.interfaces.SystemResourcesRepository;
import com.quarera.gateway.domain.r4sgateway.model.Message;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.Response;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ResetService extends Service {

    public static final String SERVICE_ID = "reset";
    public static final UUID SERVICE_UUID = UUID.fromString("ed690de8-4add-11e8-842f-0ed5f89f718b");

    private final SystemResourcesRepository systemResources;
    private final Task completionTask;

    public ResetService(String serviceId, UUID serviceUUID,
                        SystemResourcesRepository systemResources,
                        Task completionTask) {
        super(serviceId, serviceUUID);
        this.systemResources = systemResources;
        this.completionTask = completionTask;
    }

    // Restarts Bluetooth: disables it, waits for the "off" state, then re-enables it (retrying until it is on).
    @Override
    public Maybe<Response> handle(Message message) {
        // Deferred so the Bluetooth calls happen on each subscription, not when handle is called;
        // the Boolean result is discarded, and if the Maybe completes empty, completionTask does
        // not run and no Response is emitted.
        return Maybe.defer(() -> {
            if (!systemResources.isBluetoothEnabled()) {
                // Bluetooth is already off, so it is enabled once, with no wait and no state
                // tracking.
                return Maybe.just(systemResources.enableBluetooth());
            }
            // disableBluetooth() runs while these zip arguments are built, before the state stream
            // is subscribed; retry() has no limit and resubscribes from trackBluetoothState, so
            // each failed enable waits for another off state plus 3 s and calls enableBluetooth()
            // again.
            return Maybe.zip(
                    systemResources.trackBluetoothState()
                            .filter(b -> !b)
                            .flatMap(b -> Flowable.timer(3, TimeUnit.SECONDS).map(new BooleanKeeper<>(b)))
                            .flatMap(b -> Flowable.just(systemResources.enableBluetooth())
                                    .flatMap(enabled -> systemResources.isBluetoothEnabled() ? Flowable.just(enabled) :
                                            Flowable.error(new Exception()) ))
                            .retry()
                            .firstElement(),
                    Maybe.just(systemResources.disableBluetooth()),
                    FirstOfBooleans.INSTANCE

            );
        }).doOnSuccess(b -> completionTask.run())
                .map(b -> new Response(null, null, null));
    }
}
