/*
 * Checks sync between the local tables and the content server. It covers the catalog pulled by
 * commit, user devices merged both ways by local state, pair tokens saved before a device was
 * known, and the daily job scheduled through GcmNetworkManager. Each test starts a fresh app,
 * takes the sync logic and tables from its component, and sets up the server side through api
 * calls made as the signed-in user. Sync calls are awaited, so the assertions read the tables
 * after a run has ended; only follow-up work that the app starts by itself is waited for.
 */
package com.quarera.gateway.data.source.sync;

import static com.quarera.accountprovider.AccountTestSupport.waitFor;
import static com.quarera.gateway.GatewayTestSupport.api;
import static com.quarera.gateway.GatewayTestSupport.await;
import static com.quarera.gateway.GatewayTestSupport.component;
import static com.quarera.gateway.GatewayTestSupport.device;
import static com.quarera.gateway.GatewayTestSupport.signedInUser;
import static com.quarera.gateway.GatewayTestSupport.startApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarera.gateway.data.source.database.AddedTokenRepositoryImpl;
import com.quarera.gateway.data.source.database.CommitSourceDatabase;
import com.quarera.gateway.data.source.database.DeviceSourceDatabase;
import com.quarera.gateway.data.source.database.UserDeviceSourceDatabase;
import com.quarera.gateway.domain.entity.Commit;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;


import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.playservices.ShadowGoogleApiAvailability;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SyncTest {

    /**
     * Eight bytes long, so index 7 is the last byte compared with the server's copy.
     */
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8};

    private SyncLogicRepositoryImpl sync;
    private UserDeviceSourceDatabase local;
    private DeviceSourceDatabase catalog;
    private CommitSourceDatabase commits;

    @Before
    public void setUp() throws Exception {
        startApp();
        sync = component("syncLogicRepository");
        local = component("userDeviceSourceDatabase");
        catalog = component("deviceSourceDatabase");
        commits = component("commitSourceDatabase");
    }

    /** Adds a device for the signed-in user as another installation would; answers its id. */
    private static int serverDevice(int catalogId, String address, String name) throws Exception {
        String json = "{\"address\":\"" + address + "\",\"name\":\"" + name + "\"}";
        return api("POST", "api/device/user/" + catalogId, json).getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject onServer(String address) throws Exception {
        for (JsonElement device : api("GET", "api/device/user", null).getAsJsonArray()) {
            if (device.getAsJsonObject().get("address").getAsString().equals(address)) {
                return device.getAsJsonObject();
            }
        }
        // Returns null when no device on the server has the address, so a caller that reads from
        // the result fails with a NullPointerException instead of matching the wrong device.
        return null;
    }

    private UserDevice stored(String address) {
        return local.getByAddress(address).blockingGet();
    }

    private static UserDevice known(int id, String address, int catalogId, String name, int localState) {
        UserDevice device = device(address, catalogId, name, localState);
        // Sets the server id, so the sync can pair the local record with the server's; device()
        // alone leaves the id unset.
        device.mId = id;
        return device;
    }

    @Test
    public void fullSyncFetchesTheCatalogAndSyncsUserDevicesAndAddedTokensBothWays() throws Exception {
        signedInUser();
        int renamed = serverDevice(1, "AA:00:00:00:00:01", "Kettle");
        int changed = serverDevice(2, "AA:00:00:00:00:02", "Cooker");
        int deleted = serverDevice(3, "AA:00:00:00:00:03", "Coffee");
        serverDevice(1, "AA:00:00:00:00:04", "Second kettle");
        // The device is renamed on the server while its local copy stays NOMINAL, so the server's
        // name is expected to win.
        api("PUT", "api/device/user/" + renamed, "{\"name\":\"Old kettle\"}");
        api("PUT", "api/device/user/" + deleted, "{\"state\":2}");
        // A device that the gateway paired before the user added it elsewhere.
        AddedTokenRepositoryImpl addedTokens = component("addedTokenRepository");
        await(addedTokens.save("aa:00:00:00:00:04", TOKEN));
        // One local record for each case: an unchanged NOMINAL record, an UPDATE whose new name
        // must be pushed, a NOMINAL record the server has changed, and a NEW record without an id
        // that must be created. Device 04 exists only on the server.
        await(local.put(Arrays.asList(
                known(renamed, "AA:00:00:00:00:01", 1, "Kettle", UserDevice.LOCAL_STATE_NOMINAL),
                known(changed, "AA:00:00:00:00:02", 2, "Cooker (kitchen)", UserDevice.LOCAL_STATE_UPDATE),
                known(deleted, "AA:00:00:00:00:03", 3, "Coffee", UserDevice.LOCAL_STATE_NOMINAL),
                device("AA:00:00:00:00:05", 3, "New coffee", UserDevice.LOCAL_STATE_NEW))));

        await(sync.requestFullSync());

        // The server's catalog is at commit 3, and the coffee maker CM-3 arrives with it.
        assertEquals(3, commits.getLastCommit().blockingGet().mCommit);
        assertEquals("Coffee maker", catalog.getByFamilyName("CM-3").blockingGet().mName);
        assertEquals("Old kettle", stored("AA:00:00:00:00:01").mName);
        // The UPDATE record pushed its local name, while the NOMINAL record took the server's
        // name.
        assertEquals("Cooker (kitchen)", onServer("AA:00:00:00:00:02").get("name").getAsString());
        assertTrue(local.getByAddress("AA:00:00:00:00:03").isEmpty().blockingGet());
        JsonObject added = onServer("AA:00:00:00:00:05");
        assertEquals(3, added.get("device").getAsInt());
        // The new device is created on the server under catalog id 3, and its server id is written
        // back to the local row, which turns NOMINAL.
        assertEquals(added.get("id").getAsInt(), stored("AA:00:00:00:00:05").mId);
        assertEquals(UserDevice.LOCAL_STATE_NOMINAL, stored("AA:00:00:00:00:05").mLocalState);
        // Device 04 came only from the server, yet it carries the token saved earlier under its
        // lower-case address, and the token table is emptied once the token is used.
        assertArrayEquals(TOKEN, stored("AA:00:00:00:00:04").mPairToken);
        assertTrue(addedTokens.getAll().isEmpty().blockingGet());
        // The token makes a local change, which the app syncs on its own.
        waitFor(() -> stored("AA:00:00:00:00:04").mLocalState == UserDevice.LOCAL_STATE_NOMINAL);
        JsonArray token = onServer("AA:00:00:00:00:04").getAsJsonArray("pairToken");
        assertEquals(TOKEN.length, token.size());
        // The server keeps the token as a JSON array of numbers, so the length and the last byte
        // are compared.
        assertEquals(TOKEN[7], token.get(7).getAsByte());
    }

    @Test
    public void theCatalogIsFetchedOnlyWhenTheServersCommitIsNewerAndOnlyWhatChangedSince() {
        // No user is signed in during this test, and the catalog sync still runs.
        await(sync.requestSync(Device.class));
        assertEquals(3, commits.getLastCommit().blockingGet().mCommit);
        Device edited = catalog.getByFamilyName("CM-3").blockingGet();
        edited.mName = "Edited";
        await(catalog.put(Collections.singletonList(edited)));

        // The stored commit is still 3, so this sync finds nothing newer and the local edit
        // survives.
        await(sync.requestSync(Device.class));
        assertEquals("Edited", catalog.getByFamilyName("CM-3").blockingGet().mName);

        Device kettle = catalog.getByFamilyName("KT-1").blockingGet();
        kettle.mName = "Edited";
        await(catalog.put(Collections.singletonList(kettle)));
        Commit older = new Commit();
        older.mCommit = 2;
        // Setting the commit back to 2 makes the server newer by one commit, so only what changed
        // after commit 2 is fetched.
        await(commits.setLastCommit(older));
        await(sync.requestSync(Device.class));
        // Commit 3 changed the coffee maker only.
        assertEquals("Coffee maker", catalog.getByFamilyName("CM-3").blockingGet().mName);
        // KT-1 keeps its local edit because commit 3 did not touch it.
        assertEquals("Edited", catalog.getByFamilyName("KT-1").blockingGet().mName);
        assertEquals(3, commits.getLastCommit().blockingGet().mCommit);
    }

    @Test
    public void dailySyncIsScheduledWithPlayServicesAndEachRunIsAFullSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyncScheduler scheduler = component("syncScheduler");
        await(scheduler.scheduleSynchronization(activity));
        List<com.google.android.gms.gcm.Task> tasks = GcmNetworkManager.getInstance(app).getScheduledTasks();
        assertEquals(1, tasks.size());
        assertEquals(SyncService.class.getName(), tasks.get(0).getServiceName());
        // The period is 86400 seconds, which is one day.
        assertEquals(86400, ((PeriodicTask) tasks.get(0)).getPeriod());

        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // The task is run by its tag, the way GcmNetworkManager would run it.
        TaskParams run = new TaskParams(tasks.get(0).getTag());
        // Signed out, the server refuses the user's devices; the next run still syncs.
        assertEquals(GcmNetworkManager.RESULT_FAILURE, service.onRunTask(run));
        signedInUser();
        serverDevice(2, "AA:00:00:00:00:21", "Cooker");
        // Once a user is signed in, the same task succeeds and pulls that user's cooker from the
        // server into the local table.
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, service.onRunTask(run));
        assertEquals("Cooker", stored("AA:00:00:00:00:21").mName);
    }

    @Test
    public void withoutPlayServicesNothingIsScheduledAndTheUserIsOfferedToInstallIt() throws Exception {
        GcmNetworkManager manager = GcmNetworkManager.getInstance(RuntimeEnvironment.getApplication());
        // Existing tasks are cancelled first, so an empty list afterwards shows this call
        // scheduled nothing.
        manager.cancelAllTasks(SyncService.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyncScheduler scheduler = component("syncScheduler");
        ShadowGoogleApiAvailability.setStatus(ConnectionResult.SERVICE_MISSING);
        try {
            await(scheduler.scheduleSynchronization(activity));
        } finally {
            // The status is restored in finally, so a failed call does not leave Play services
            // reported as missing for the rest of the test.
            ShadowGoogleApiAvailability.setStatus(ConnectionResult.SUCCESS);
        }
        assertTrue(manager.getScheduledTasks().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
