/*
 * Checks that a user device saved locally in the new state is synced to the content server and
 * then announced with one push to the user's installations, on an app whose startup began tracking
 * changes. setUp starts the app, takes the app's user device repository and the signed-in user.
 * Each test writes through that repository and then polls the stub content server's push list for
 * the user, because syncing and pushing run off the test thread. The second test shows that a sync
 * the server refuses sends no push and leaves later changes to be pushed as usual.
 */
package com.quarera.gateway.domain.push;

import static com.quarera.accountprovider.AccountTestSupport.waitFor;
import static com.quarera.gateway.GatewayTestSupport.api;
import static com.quarera.gateway.GatewayTestSupport.await;
import static com.quarera.gateway.GatewayTestSupport.component;
import static com.quarera.gateway.GatewayTestSupport.device;
import static com.quarera.gateway.GatewayTestSupport.signedInUser;
import static com.quarera.gateway.GatewayTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarera.gateway.data.UserDeviceRepositoryImpl;
import com.quarera.gateway.data.source.database.DeviceSourceDatabase;
import com.quarera.gateway.data.source.sync.SyncLogicRepositoryImpl;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;

import io.reactivex.observers.TestObserver;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import retrofit2.HttpException;
import stubs.content.ContentServer;

/** App.onCreate has started PushSenderInteractor.trackChangesAndSendNotifications. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushSenderTest {

    private UserDeviceRepositoryImpl devices;
    private String user;

    @Before
    public void setUp() throws Exception {
        startApp();
        devices = component("userDeviceRepository");
        user = signedInUser();
    }

    /**
     * Reads the stored record of an address, blocking the test thread until the repository's
     * Single gives it.
     */
    private UserDevice stored(String address) {
        return devices.getUserDeviceByAddress(address).blockingGet();
    }

    @Test
    public void aLocalChangeIsSyncedAndThenPushedToTheUsersOtherInstallations() throws Exception {
        await(devices.createOrUpdateUserDevice(device("AA:00:00:00:00:31", 1, "Kettle", UserDevice.LOCAL_STATE_NEW)));

        // Pushes are sent off the test thread once the sync ends, so the test polls the stub
        // server's list for this user until it holds exactly one.
        waitFor(() -> ContentServer.pushes(user).size() == 1);
        // The sync turns the new local record nominal; a record still in the new state would mean
        // it was never sent.
        assertEquals(UserDevice.LOCAL_STATE_NOMINAL, stored("AA:00:00:00:00:31").mLocalState);
        JsonArray onServer = api("GET", "api/device/user", null).getAsJsonArray();
        // The server's first device carries the id that the sync wrote back into the local record,
        // so server and phone agree on the numbering.
        assertEquals(stored("AA:00:00:00:00:31").mId, onServer.get(0).getAsJsonObject().get("id").getAsInt());
        JsonObject push = ContentServer.pushes(user).get(0);
        PreferenceRepository preferences = component("preferenceRepository");
        assertEquals(preferences.getAppUUID(), push.get("appUuid").getAsString());
        // The collapse key is the user id followed by syncuserdevice, so for a user u42 it reads
        // u42syncuserdevice.
        assertEquals(user + "syncuserdevice", push.get("collapseKey").getAsString());
        JsonObject data = push.getAsJsonObject("data");
        assertEquals("sync", data.get("reason").getAsString());
        assertEquals("userdevice", data.get("scope").getAsString());
        assertEquals(user, data.get("user_id").getAsString());
    }

    @Test
    public void aChangeWhoseSyncFailsIsNotPushedAndLaterChangesStillAre() throws Exception {
        // A kettle of a model that the server's catalog no longer has.
        DeviceSourceDatabase catalog = component("deviceSourceDatabase");
        // The kettle refers to a model present only in the local catalog, so the server refuses
        // the full sync below with an HTTP error.
        await(catalog.put(Collections.singletonList(new Device(77))));
        await(devices.createOrUpdateUserDevice(device("AA:00:00:00:00:32", 77, "Old kettle", UserDevice.LOCAL_STATE_NEW)));
        SyncLogicRepositoryImpl sync = component("syncLogicRepository");
        TestObserver<Void> refused = sync.requestFullSync().test();
        assertTrue(refused.awaitTerminalEvent(10, TimeUnit.SECONDS));
        refused.assertError(HttpException.class);
        // A refused sync leaves the user's push list empty.
        assertTrue(ContentServer.pushes(user).isEmpty());

        // Saving the same address again with model 1 replaces the record. Its sync now succeeds
        // and yields the first push, so the failure did not stop change tracking.
        await(devices.createOrUpdateUserDevice(device("AA:00:00:00:00:32", 1, "Kettle", UserDevice.LOCAL_STATE_NEW)));
        waitFor(() -> ContentServer.pushes(user).size() == 1);
        assertEquals(UserDevice.LOCAL_STATE_NOMINAL, stored("AA:00:00:00:00:32").mLocalState);
    }
}
