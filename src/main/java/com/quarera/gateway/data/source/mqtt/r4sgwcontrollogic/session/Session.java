/*
 * Immutable pair of a client's session secret and the generated session id, as SessionWatcher
 * stores and watches them.
 */
package com.quarera.gateway.data.source.mqtt.r4sgwcontrollogic.session;

public class Session {

    private final String sessionSecret;
    private final String sessionId;

    public Session(String sessionSecret, String sessionId) {
        this.sessionSecret = sessionSecret;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionSecret() {
        return sessionSecret;
    }
}
