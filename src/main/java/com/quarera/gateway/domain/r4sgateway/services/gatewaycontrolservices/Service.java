/*
 * Abstract base for gateway control services; each holds an id and a UUID and turns a Message into
 * an optional Response.
 */
package com.quarera.gateway.domain.r4sgateway.services.gatewaycontrolservices;

import com.quarera.gateway.domain.r4sgateway.model.Message;
import com.quarera.gateway.domain.r4sgateway.services.bridgeservices.Response;

import io.reactivex.Maybe;

import java.util.UUID;

public abstract class Service {

    final String serviceId;
    final UUID uuid;

    protected Service(String serviceId, UUID uuid) {
        this.serviceId = serviceId;
        this.uuid = uuid;
    }

    public abstract <T extends Message> Maybe<Response> handle(T message);

    /**
     * Equality and hashCode use only serviceId, so the UUID is ignored; objects of different
     * subclasses are never equal, so a hash set keeps one service per id and class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Service service = (Service) o;

        return serviceId.equals(service.serviceId);
    }

    public String getServiceId(){
        return serviceId;
    }

    public UUID getUUID(){
        return uuid;
    }

    @Override
    public int hashCode() {
        return serviceId.hashCode();
    }
}
