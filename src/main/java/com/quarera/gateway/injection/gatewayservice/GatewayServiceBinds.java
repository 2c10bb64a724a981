/*
 * Maps three interfaces used by the gateway service to their implementations: MqttCore to
 * MqttCoreOptimized, SGateway to SGatewayImpl, and MqttRepository to MqttRepositoryImpl. Every
 * binding carries PerGatewayService, so dependents inside one service injector share a single
 * instance of each.
 */
package com.quarera.gateway.injection.gatewayservice;

import com.quarera.gateway.core.injectionmisc.PerGatewayService;
import com.quarera.gateway.data.source.mqtt.MqttRepositoryImpl;
import com.quarera.gateway.data.source.mqtt.base.MqttCore;
import com.quarera.gateway.data.source.mqtt.base.MqttCoreOptimized;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.SGateway;
import com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.SGatewayImpl;
import com.quarera.gateway.domain.interfaces.MqttRepository;

import dagger.Binds;

@dagger.Module
public interface GatewayServiceBinds {

    /**
     * Code that asks for MqttCore gets the MqttCoreOptimized instance that is shared within the
     * service scope.
     */
    @PerGatewayService
    @Binds
    MqttCore bindMqttCore(MqttCoreOptimized src);

    @PerGatewayService
    @Binds
    SGateway bindSGateway(SGatewayImpl src);

    @PerGatewayService
    @Binds
    MqttRepository bindMqttRepository(MqttRepositoryImpl src);
}
