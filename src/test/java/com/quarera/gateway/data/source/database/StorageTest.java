/*
 * Exercises the gateway's local storage through the same table objects the running app uses:
 * catalog devices, the last commit, added pair tokens and user devices, plus the repository's
 * change listeners. Each test starts a fresh app and takes the tables from its component in setUp,
 * so no rows carry over between tests. The tests cover storing and reading, listener events,
 * clearing every table, a single save racing a long list write, and opening a file that has an
 * older schema version.
 */
package com.quarera.gateway.data.source.database;

import static com.quarera.accountprovider.AccountTestSupport.waitFor;
import static com.quarera.gateway.GatewayTestSupport.await;
import static com.quarera.gateway.GatewayTestSupport.component;
import static com.quarera.gateway.GatewayTestSupport.device;
import static com.quarera.gateway.GatewayTestSupport.startApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarera.gateway.data.UserDeviceRepositoryImpl;
import com.quarera.gateway.domain.entity.Commit;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StorageTest {

    /**
     * All of these are set in setUp from the app's component, so they are the instances the app
     * itself writes through.
     */
    private GatewayDatabase database;
    private UserDeviceSourceDatabase userDevices;
    private DeviceSourceDatabase devices;
    private CommitSourceDatabase commits;
    private AddedTokenRepositoryImpl tokens;

    @Before
    public void setUp() throws Exception {
        startApp();
        database = component("gatewayDatabase");
        userDevices = component("userDeviceSourceDatabase");
        devices = component("deviceSourceDatabase");
        commits = component("commitSourceDatabase");
        tokens = component("addedTokenRepository");
    }

    private static Device catalogDevice(int id, String familyName) {
        Device device = new Device(id);
        device.mName = "Kettle " + id;
        device.mFamilyName = familyName;
        // The image id is 100 plus the catalog id, so the lookup of id 2 below must report 102.
        device.mImageId = 100 + id;
        return device;
    }

    private static Commit commit(int number) {
        Commit commit = new Commit();
        commit.mCommit = number;
        return commit;
    }

    @Test
    public void tablesStoreAndReadListenersSeeChangesAndClearTablesEmptiesThem() throws Exception {
        UserDeviceRepositoryImpl repository = component("userDeviceRepository");
        TestSubscriber<UserDevice> created = repository.listenUserDevicesCreatingOrUpdating().test();
        TestSubscriber<UserDevice> removed = repository.listenUserDevicesRemoving().test();

        await(devices.put(Arrays.asList(catalogDevice(1, "KT-1"), catalogDevice(2, "MC-2"))));
        assertEquals(102, devices.getByFamilyName("MC-2").blockingGet().mImageId);
        // Before any commit is saved, the last commit reads as 0 instead of completing empty.
        assertEquals(0, commits.getLastCommit().blockingGet().mCommit);
        await(commits.setLastCommit(commit(7)));
        assertEquals(7, commits.getLastCommit().blockingGet().mCommit);
        await(tokens.save("aa:bb:cc:dd:ee:01", new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        // The token is saved under a lower-case address and read back with upper case, so token
        // lookups here ignore letter case.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, tokens.getAddedToken("AA:BB:CC:DD:EE:01").blockingGet().token);

        UserDevice kettle = device("AA:BB:CC:DD:EE:01", 1, "Kettle", UserDevice.LOCAL_STATE_NOMINAL);
        // The listeners read the table and then register for its changes on an io thread, so the
        // kettle is stored until a list with it reaches them.
        waitFor(() -> {
            await(userDevices.put(Collections.singletonList(kettle)));
            return created.valueCount() == 1;
        });
        // Read back, the device carries its whole catalog record.
        assertEquals("KT-1", userDevices.getByAddress(kettle.mAddress).blockingGet().mDevice.mFamilyName);
        kettle.mName = "Tea";
        // Saving a device whose address is already stored replaces the row, and the creating
        // listener gets a second value that carries the new name.
        await(userDevices.createOrUpdateUserDevice(kettle));
        waitFor(() -> created.valueCount() == 2);
        assertEquals("Tea", created.values().get(1).mName);
        // removeHard deletes the row and hands the removed device to the other listener, where it
        // arrives equal to the kettle.
        await(userDevices.removeHard(Collections.singletonList(kettle)));
        waitFor(() -> removed.valueCount() == 1);
        assertEquals(kettle, removed.values().get(0));

        await(userDevices.put(Collections.singletonList(kettle)));
        // clearTables is a plain call, not a Completable, so the reads below already see the empty
        // tables. The last commit falls back to its default of 0.
        database.clearTables();
        assertEquals(0, (long) userDevices.getAllUserDevices().count().blockingGet());
        assertTrue(devices.getByFamilyName("KT-1").isEmpty().blockingGet());
        assertEquals(0, commits.getLastCommit().blockingGet().mCommit);
        assertEquals(0, (long) tokens.getAll().count().blockingGet());
    }

    @Test
    public void aRecordWhoseCatalogDeviceIsNotStoredYetDoesNotEndTheListeners() throws Exception {
        UserDeviceRepositoryImpl repository = component("userDeviceRepository");
        TestSubscriber<UserDevice> created = repository.listenUserDevicesCreatingOrUpdating().test();
        // The gateway's own record, made before the first sync has brought the catalog.
        await(userDevices.createOrUpdateUserDevice(device("0b3a6f4e-gateway", 41, "Gateway", UserDevice.LOCAL_STATE_NEW)));
        await(devices.put(Collections.singletonList(catalogDevice(1, "KT-1"))));
        // As above, the kettle is saved until a list with it reaches the listener.
        UserDevice kettle = device("AA:BB:CC:DD:EE:01", 1, "Kettle", UserDevice.LOCAL_STATE_NOMINAL);
        waitFor(() -> {
            await(userDevices.createOrUpdateUserDevice(kettle));
            // The loop also stops on an error, so a listener that failed on the gateway record is
            // reported by assertNoErrors instead of the kettle being saved again and again.
            return created.valueCount() > 0 || created.errorCount() > 0;
        });
        created.assertNoErrors();
        assertEquals("Kettle", created.values().get(0).mName);
    }

    @Test
    public void aRecordSavedWhileASyncWritesTheListInOneTransactionLandsWithIt() throws Exception {
        // The catalog entry is stored first, so every synced record finds catalog id 1.
        await(devices.put(Collections.singletonList(catalogDevice(1, "KT-1"))));
        List<UserDevice> synced = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            // The address ends in i written as two hex bytes; for example, i = 200 gives DD:00:C8.
            // This makes all 200 addresses distinct.
            synced.add(device(String.format("AA:BB:CC:DD:%02X:%02X", i / 256, i % 256), 1, "Kettle " + i, UserDevice.LOCAL_STATE_NOMINAL));
        }
        // The screen saves the renamed gateway while the sync's list is being written.
        UserDevice renamed = device("0b3a6f4e-gateway", 1, "Kitchen", UserDevice.LOCAL_STATE_UPDATE);
        // The list is written on an io thread while the rename repeats 200 times on a new thread,
        // so the two writers overlap. Every repeat saves the same gateway record.
        await(Completable.mergeArray(userDevices.put(synced).subscribeOn(Schedulers.io()),
                userDevices.createOrUpdateUserDevice(renamed).repeat(200).subscribeOn(Schedulers.newThread())));
        // 200 synced devices plus the one gateway record make 201 rows.
        waitFor(() -> userDevices.getAllUserDevices().count().blockingGet() == 201);
    }

    /** The next release opens the file that an older one wrote, as the system hands it over. */
    private void reopenAsVersion(int version) {
        // Writing a lower version into the open file and then opening a new GatewayDatabase on it
        // makes the new helper find the stored version below its own, so its upgrade runs against
        // the existing rows.
        database.getWritableDatabase().setVersion(version);
        new GatewayDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Test
    public void upgradeFromVersion5RebuildsTheCatalogAndKeepsUserDevices() throws Exception {
        await(devices.put(Collections.singletonList(catalogDevice(1, "KT-1"))));
        await(commits.setLastCommit(commit(7)));
        await(userDevices.put(Collections.singletonList(device("AA:BB:CC:DD:EE:01", 1, "Kettle", 1))));

        reopenAsVersion(5);
        // The catalog is fetched again from commit 0; the user's devices stay.
        assertTrue(devices.getByFamilyName("KT-1").isEmpty().blockingGet());
        assertEquals(0, commits.getLastCommit().blockingGet().mCommit);
        assertEquals(1, (long) userDevices.getAllUserDevices().count().blockingGet());
        // Afterwards the file reports version 6, the version this build opens.
        assertEquals(6, database.getReadableDatabase().getVersion());
    }
}
