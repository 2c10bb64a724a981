/*
 * Robolectric tests for the screen that lists a user's devices under a gateway. Each test signs a
 * user in, registers two devices through the API and makes only the kettle audible to the BLE
 * scan. It then opens the gateway screen and checks the rows, the per-row signal, the details
 * dialog, the update row and the issue panel. The helpers read whatever activity is held in
 * `screen`, so they are valid only after `turnOn` has run, and again after a recreate has
 * reassigned it.
 */
package com.quarera.gateway.presentation.userdevicelist;

import static com.quarera.accountprovider.AccountTestSupport.*;
import static com.quarera.gateway.GatewayTestSupport.*;
import static com.quarera.gateway.GatewayTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.gateway.R;
import com.quarera.gateway.core.util.DisplayMetricsConverter;
import com.quarera.gateway.core.util.Utils;
import com.quarera.gateway.domain.interfaces.UserDeviceRepository;
import com.quarera.gateway.presentation.GatewayActivity;
import com.quarera.gateway.presentation.update.AppUpdateInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import stubs.ble.KettleDevice;
import stubs.ble.ShadowRxBleClient;
import stubs.ble.StandInBleClient;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxBleClient.class)
@LazyApplication(LazyLoad.ON)
public class DeviceListTest {

    /**
     * The only device the scan hears; its address matches the first device registered in `setUp`,
     * and its -61 reappears as "-61 dBm" in the details dialog.
     */
    private final KettleDevice kettle = new KettleDevice("C0:FF:EE:00:00:01", "Kettle", -61);
    private Application app;
    private GatewayActivity screen;

    @Before
    public void setUp() throws Exception {
        startApp();
        app = RuntimeEnvironment.getApplication();
        // The kettle is put in range before any screen opens, so the first scan can already hear
        // it.
        StandInBleClient.inRange(kettle);
        signedInUser();
        api("POST", "api/device/user/1", "{\"address\":\"C0:FF:EE:00:00:01\",\"name\":\"Kettle\"}");
        // The second device is registered but never put in range, which is why its row keeps its
        // signal view invisible.
        api("POST", "api/device/user/2", "{\"address\":\"C0:FF:EE:00:00:02\",\"name\":\"Cooker\"}");
    }

    @After
    public void tearDown() {
        // `StandInBleClient` is driven through static calls, so the kettle is taken out of range
        // here to keep it from being heard in the next test.
        StandInBleClient.outOfRange(kettle);
    }

    private void phoneReady(boolean bluetooth) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (bluetooth) BluetoothAdapter.getDefaultAdapter().enable();
        // A sticky broadcast is kept and handed to receivers that register later, so the screen
        // opened afterwards still learns the connectivity state.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private ActivityController<GatewayActivity> turnOn() {
        ActivityController<GatewayActivity> controller = openGatewayScreen("Kitchen");
        // Stored so that `row`, `issue` and `listScreen` read the activity just opened.
        screen = controller.get();
        click(screen, R.id.btn_turn_on_off);
        // The controller is returned so that a caller can recreate the activity.
        return controller;
    }

    private UserDevicesFragment listScreen() {
        // The cast fails if any other fragment fills the container at that moment.
        return (UserDevicesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private boolean signalShown(String name) {
        // The null check comes first so that a row not yet laid out yields false rather than a
        // NullPointerException; `row` walks the list twice.
        return row(name) != null && row(name).findViewById(R.id.rssi_view).getVisibility() == View.VISIBLE;
    }

    /** The row of the list that shows the text, laid out as on screen. */
    private View row(String text) {
        RecyclerView list = deviceList(screen);
        // Only attached children are walked, so a row that is scrolled off or not yet bound is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.tv_name);
            TextView info = child.findViewById(R.id.tv_info);
            // `contentEquals` compares against any CharSequence the view holds, and a match on
            // either the name or the info text counts; the first match wins.
            if ((name != null && text.contentEquals(name.getText())) || (info != null && text.contentEquals(info.getText()))) {
                return child;
            }
        }
        return null;
    }

    private String issue() {
        // Yields null while the panel is hidden, so the tests' `equals` checks only succeed once
        // the expected issue is actually shown.
        return screen.findViewById(R.id.cl_issues).getVisibility() == View.VISIBLE
                ? ((TextView) screen.findViewById(R.id.tv_issue_description)).getText().toString() : null;
    }

    @Test
    public void theListShowsTheUsersDevicesWithTheScansSignal() {
        phoneReady(true);
        turnOn();
        waitFor(() -> row("Kettle") != null && row("Cooker") != null);
        // The gateway opened as "Kitchen" must not show up as a row of its own list.
        assertEquals(null, row("Kitchen"));
        waitFor(() -> row("Kettle").findViewById(R.id.rssi_view).getVisibility() == View.VISIBLE);
        // The cooker is never heard by the scan, so its signal view stays invisible but still
        // takes up its place.
        assertEquals(View.INVISIBLE, row("Cooker").findViewById(R.id.rssi_view).getVisibility());
        assertNotNull(((android.widget.ImageView) row("Kettle").findViewById(R.id.iv_icon)).getDrawable());

        row("Kettle").performClick();
        idle();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("C0:FF:EE:00:00:01", ((TextView) details.findViewById(R.id.tv_address_content)).getText().toString());
        assertEquals("-61 dBm", ((TextView) details.findViewById(R.id.tv_rssi_content)).getText().toString());
        details.dismiss();

        // The update row opens its information; taking note of it removes the row for good.
        row(screen.getString(R.string.update_info)).performClick();
        idle();
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // The information is a child of the list fragment and is looked up by its class name as
        // the tag.
        AppUpdateInfoFragment info = (AppUpdateInfoFragment) list.getChildFragmentManager().findFragmentByTag(AppUpdateInfoFragment.class.getName());
        info.getView().findViewById(R.id.tv_action).performClick();
        idle();
        assertEquals(null, row(screen.getString(R.string.update_info)));
    }

    @Test
    public void theUpdateInformationOpenWhenTheScreenIsRecreatedStillRemovesItsRow() {
        phoneReady(true);
        ActivityController<GatewayActivity> controller = turnOn();
        waitFor(() -> row(screen.getString(R.string.update_info)) != null);
        row(screen.getString(R.string.update_info)).performClick();
        idle();

        // Turning the phone recreates the screen and the dialog; the list comes back with its row.
        screen = controller.recreate().get();
        waitFor(() -> row("Kettle") != null && row(screen.getString(R.string.update_info)) != null);
        // The fragment found here is the one restored after recreation; clicking its action must
        // still reach the new list.
        AppUpdateInfoFragment info = (AppUpdateInfoFragment) listScreen().getChildFragmentManager()
                .findFragmentByTag(AppUpdateInfoFragment.class.getName());
        info.getView().findViewById(R.id.tv_action).performClick();
        idle();
        assertEquals(null, row(screen.getString(R.string.update_info)));
        assertNotNull(row("Kettle"));
    }

    @Test
    public void aListHandedToTheAdapterFollowsTheScan() throws Exception {
        phoneReady(true);
        turnOn();
        waitFor(() -> signalShown("Kettle"));

        // The kettle's row, handed over as a whole list, starts out of range until the scan hears
        // it again.
        UserDeviceRepository devices = component("userDeviceRepository");
        // `blockingGet` waits until the repository's stream completes, so the adapter receives the
        // filtered list synchronously.
        listScreen().adapter.addList(devices.getActiveUserDevice()
                .filter(device -> device.mAddress.equals(kettle.getMacAddress())).toList().blockingGet());
        // The row is checked right after the hand-over, before any new scan result can arrive.
        assertEquals(View.INVISIBLE, row("Kettle").findViewById(R.id.rssi_view).getVisibility());
        waitFor(() -> signalShown("Kettle"));
    }

    @Test
    @Config(qualifiers = "280dpi")
    public void imagesAreAskedForInOneDensityBucket() {
        // Density 1.75 lies midway between the 1.5 and 2 buckets: the size is scaled by one.
        assertEquals(1.75f, DisplayMetricsConverter.getCurrentDensity(), 0f);
        // A 48 dp image at 1.5 comes out as 72 pixels, whereas the exact density of 1.75 would
        // give 84.
        String url = Utils.getSquaredImageUrl(7, 48);
        assertTrue(url, url.endsWith("i/7/72x72.png"));
    }

    @Test
    public void theIssuePanelOffersWhatFixesTheProblem() {
        // Without the location permission the scan hears nothing: the panel sends the user to the
        // app's settings, then tries again.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        BluetoothAdapter.getDefaultAdapter().enable();
        turnOn();
        waitFor(() -> screen.getString(R.string.location_permission_explanation_2).equals(issue()));
        click(screen, R.id.btn_resolve_1);
        // Only the action of the started activity is checked, not which package it targets.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(screen, R.id.btn_resolve_2);
        // Once the permission is granted, the panel must clear and the kettle's signal must appear
        // within the same wait.
        waitFor(() -> issue() == null && row("Kettle") != null
                && row("Kettle").findViewById(R.id.rssi_view).getVisibility() == View.VISIBLE);

        // Bluetooth off: the panel turns it on.
        BluetoothAdapter.getDefaultAdapter().disable();
        // Robolectric's disable does not inform the app on its own, so the state change is
        // broadcast by hand.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        waitFor(() -> screen.getString(R.string.bluetooth_is_missing).equals(issue()));
        click(screen, R.id.btn_resolve_1);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // No network: the panel opens the settings.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        waitFor(() -> screen.getString(R.string.internet_is_missing).equals(issue()));
        click(screen, R.id.btn_resolve_1);
        // Only the start of some activity is checked here, not its action.
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
