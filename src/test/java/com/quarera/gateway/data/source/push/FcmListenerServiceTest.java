/*
 * Drives the push service the way a message arrives: it builds data messages by hand, calls
 * onMessageReceived and onNewToken directly, and then checks the local user device table and the
 * registrations the content server received. setUp starts the app, takes the device table from the
 * component and signs a fresh user in. Only then does it create the service, so every message has
 * a signed-in user to compare against.
 */
package com.quarera.gateway.data.source.push;

import static com.quarera.accountprovider.AccountTestSupport.idle;
import static com.quarera.accountprovider.AccountTestSupport.waitFor;
import static com.quarera.gateway.GatewayTestSupport.api;
import static com.quarera.gateway.GatewayTestSupport.component;
import static com.quarera.gateway.GatewayTestSupport.signedInUser;
import static com.quarera.gateway.GatewayTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.content.ContentServer;

/** The service as the system creates it; AndroidInjection gives it the app's objects. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FcmListenerServiceTest {

    private FcmListenerService service;
    private UserDeviceSourceDatabase local;
    private String user;

    @Before
    public void setUp() throws Exception {
        startApp();
        local = component("userDeviceSourceDatabase");
        user = signedInUser();
        service = Robolectric.buildService(FcmListenerService.class).create().get();
    }

    private static RemoteMessage message(String userId, String reason, String scope) {
        Map<String, String> data = new HashMap<>();
        data.put("user_id", userId);
        data.put("reason", reason);
        data.put("scope", scope);
        // The data holds the three keys the service filters on; the message id is built from the
        // reason, such as m-sync.
        return new RemoteMessage("m-" + reason, data);
    }

    /** Another installation of the user adds a device. */
    private static void addedElsewhere(String address) throws Exception {
        // The device is posted under catalog id 1 on the server only, so it can reach the local
        // table only through a sync.
        api("POST", "api/device/user/1", "{\"address\":\"" + address + "\",\"name\":\"Kettle\"}");
    }

    private boolean isStored(String address) {
        // A lookup that completes empty means the address is not stored.
        return !local.getByAddress(address).isEmpty().blockingGet();
    }

    @Test
    public void aSyncPushForTheSignedInUserRunsAFullSync() throws Exception {
        addedElsewhere("AA:00:00:00:00:41");
        service.onMessageReceived(message(user, "sync", "userdevice"));
        waitFor(() -> isStored("AA:00:00:00:00:41"));
    }

    @Test
    public void pushesForAnotherUserOrOfAnotherKindAreIgnored() throws Exception {
        addedElsewhere("AA:00:00:00:00:42");
        // Each of the three ignored pushes differs from a valid one in a single field (user,
        // reason or scope), so each filter is checked on its own.
        service.onMessageReceived(message("somebody-else", "sync", "userdevice"));
        service.onMessageReceived(message(user, "update", "userdevice"));
        service.onMessageReceived(message(user, "sync", "catalog"));
        // An ignored push gives nothing to wait for, so a fixed pause leaves any sync that was
        // wrongly started time to store the device.
        Thread.sleep(300);
        assertTrue(!isStored("AA:00:00:00:00:42"));
        // The scope is matched without regard to case: UserDevice is accepted just as userdevice
        // would be.
        service.onMessageReceived(message(user, "sync", "UserDevice"));
        waitFor(() -> isStored("AA:00:00:00:00:42"));
    }

    @Test
    public void aNewTokenIsRegisteredOnceUntilTheFlagIsCleared() throws Exception {
        service.onNewToken("fresh");
        waitFor(() -> service.preferenceRepository.isFcmTokenSent());
        assertEquals(1, ContentServer.registrations(user).size());
        JsonObject registration = ContentServer.registrations(user).get(0);
        // The token sent is the one read from FirebaseInstanceId, not the string passed to
        // onNewToken.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), registration.get("token").getAsString());
        assertEquals(service.preferenceRepository.getAppUUID(), registration.get("appUuid").getAsString());
        assertEquals("com.quarera.gateway", registration.get("platform").getAsString());
        assertTrue(registration.get("version").getAsString().startsWith("2.0.12 1574853943 (Android "));

        // Each gateway screen asks again; the flag keeps the token from being sent twice.
        FcmRepository push = component("fcmRepository");
        push.registerPushService();
        service.onNewToken("fresher");
        waitFor(() -> ContentServer.registrations(user).size() >= 2);
        // After the second registration arrives, idle() lets queued work finish, so a third
        // registration would show up before the count is checked.
        idle();
        assertEquals(2, ContentServer.registrations(user).size());
    }
}
