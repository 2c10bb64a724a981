/*
 * Lets components registered with attach take over stop and restart requests. Each notify method
 * calls every listener and returns true; when no listener is attached it returns false, so the
 * caller handles the event itself. GatewayService uses that return value to decide whether to stop
 * or restart on its own.
 */
package com.quarera.gateway.presentation.gateway;

import com.quarera.gateway.core.injectionmisc.PerApp;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

@PerApp
public class StopServiceWatcher {

    private Set<StopServiceListener> listeners = new HashSet<>();

    @Inject
    public StopServiceWatcher() {

    }

    public void attach(StopServiceListener listener) {
        listeners.add(listener);
    }

    public void detach(StopServiceListener listener) {
        listeners.remove(listener);
    }

    public boolean notifyRestartService() {
        if(listeners.isEmpty()) return false;
        for (StopServiceListener l : listeners) l.onRestartService();
        return true;
    }

    public boolean notifyServiceStopped() {
        if(listeners.isEmpty()) return false;
        for (StopServiceListener l : listeners) l.onStopService();
        return true;
    }

    public interface StopServiceListener {
        void onStopService();
        void onRestartService();
    }
}
