/*
 * Drives the gateway screen under Robolectric: turning the gateway service on and off from its
 * button, losing or changing the account, the settings and help screens, and menu navigation.
 * setUp starts the app and opens the screen for a gateway named Kitchen. tearDown takes the
 * activity through pause, stop and destroy, then runs the looper so that a service left running
 * shuts down with it. Helpers read views, the action bar's home flag and the app's shared
 * preferences file. Tests that depend on the server's numbering first wait for a full sync,
 * because the sync queue serves one request at a time.
 */
package com.quarera.gateway.presentation;

import static com.quarera.accountprovider.AccountTestSupport.*;
import static com.quarera.gateway.GatewayTestSupport.*;
import static com.quarera.gateway.GatewayTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarera.accountprovider.account.activity.AccountPropertiesActivity;
import com.quarera.gateway.GatewayTestSupport;
import com.quarera.gateway.R;
import com.quarera.gateway.data.source.database.GatewayDatabase;
import com.quarera.gateway.domain.entity.UserDevice;
import com.quarera.gateway.domain.interfaces.SyncLogicRepository;
import com.quarera.gateway.presentation.gateway.GatewayService;
import com.quarera.gateway.presentation.help.HelpFragment;
import com.quarera.gateway.presentation.settings.SettingsFragment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GatewayScreenTest {

    private Application app;
    /**
     * Kept so that tearDown can finish the activity's lifecycle; screen is the activity that it
     * built.
     */
    private ActivityController<GatewayActivity> controller;
    private GatewayActivity screen;

    @Before
    public void setUp() throws Exception {
        startApp();
        app = RuntimeEnvironment.getApplication();
        controller = openGateway("Kitchen");
        screen = controller.get();
    }

    /** The screen ends with the test, and with it a gateway that it left on. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * True while the action bar shows the up arrow, read as one bit of the display options: the
     * list clears it, and help and settings set it.
     */
    private boolean homeShown() {
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * Reads the flag with true as the default, so a missing key counts as sent. The sign-out test
     * waits for false, which only a written false can give.
     */
    private boolean pushTokenSentFlag() {
        return app.getSharedPreferences("comquareragateway", Context.MODE_PRIVATE)
                .getBoolean("PREF_FCM_TOKEN_SENT_FLAG", true);
    }

    /**
     * False by default, so a key that was never written reads as a stopped gateway.
     */
    private boolean runningFlag() {
        return app.getSharedPreferences("comquareragateway", Context.MODE_PRIVATE)
                .getBoolean("PREF_SERVICE_IS_RUNNING", false);
    }

    /**
     * Clicks a button of the newest dialog and runs the looper, so that the click's main-thread
     * work is done before the test goes on.
     */
    private void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void theButtonStartsAndBindsTheServiceAndStopsItAfterConfirmation() {
        // The first click starts the service, but the button's label changes only once the screen
        // is bound to it, hence the wait below.
        click(screen, R.id.btn_turn_on_off);
        assertEquals(GatewayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        waitFor(() -> text(R.id.btn_turn_on_off).equals(screen.getString(R.string.turn_off_gw)));
        GatewayService service = gatewayService();
        // The started service shows the gateway's ongoing notification as its foreground
        // notification.
        assertEquals(GatewayNotificationManagerUtil.ONGOING_NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_gw_is_turned_off).getVisibility());

        click(screen, R.id.btn_turn_on_off);
        // Declining the confirmation leaves the service running.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isServiceLaunched());

        click(screen, R.id.btn_turn_on_off);
        // Confirming stops the service, clears the running flag in preferences and shows the
        // turned-off notice again.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(GatewayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(screen.isServiceLaunched());
        assertFalse(runningFlag());
        waitFor(() -> text(R.id.btn_turn_on_off).equals(screen.getString(R.string.turn_on_gw)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_gw_is_turned_off).getVisibility());
    }

    @Test
    public void losingTheAccountStopsTheServiceAndReturnsToTheSplash() {
        click(screen, R.id.btn_turn_on_off);
        waitFor(screen::isServiceLaunched);
        GatewayService service = gatewayService();

        // Removing the only account must end the service and send the screen back to the splash.
        accountManager().removeAccountExplicitly(accountManager().getAccounts()[0]);
        waitFor(screen::isFinishing);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRenameTheGatewayAndOfferTheAccount() throws Exception {
        // The sync queue takes one request at a time: this one ends after those that the new
        // gateway's record started, so the settings load the record as the server numbered it.
        SyncLogicRepository sync = component("syncLogicRepository");
        await(sync.requestFullSync());
        shadowOf(screen).clickMenuItem(R.id.settings);
        idle();
        assertEquals("Kitchen", text(R.id.tv_name));
        assertEquals("2.0.12", text(R.id.tv_current_version));
        assertTrue(text(R.id.tv_account_name).endsWith("@kitchen.example"));

        // An empty name becomes the default one, in the list's title too.
        click(screen, R.id.ll_name_item);
        // The rename dialog is the newest one, and its name field is emptied before confirming.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The settings row changes only once the rename is stored, so the test polls for the
        // default name.
        waitFor(() -> text(R.id.tv_name).equals(screen.getString(R.string.new_gateway)));
        // Back returns to the list, whose title must now show the default name too.
        screen.onBackPressed();
        idle();
        assertEquals(screen.getString(R.string.new_gateway), screen.getTitle().toString());

        shadowOf(screen).clickMenuItem(R.id.settings);
        idle();
        click(screen, R.id.change_password_item);
        // The change-password row opens the account provider's properties screen.
        assertEquals(AccountPropertiesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Changing the account signs out: the tables are emptied, push is to be registered again,
        // and the screen goes back to the splash, which asks for an account again. The rename's
        // sync ends first, so that none writes into the emptied tables; push is unregistered on a
        // background thread once the account is gone.
        await(sync.requestFullSync());
        click(screen, R.id.change_account_item);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> screen.isFinishing() && !pushTokenSentFlag());
        assertEquals(0, accountManager().getAccounts().length);
        // The user device table must be empty after sign-out.
        assertEquals(0, GatewayTestSupport.<GatewayDatabase>component("gatewayDatabase").getRuntimeExceptionDao(UserDevice.class).countOf());
        assertFalse(pushTokenSentFlag());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingTheAccountLeavesTheScreenFreeWhileTheDatabaseIsBusy() throws Exception {
        SyncLogicRepository sync = component("syncLogicRepository");
        await(sync.requestFullSync());
        shadowOf(screen).clickMenuItem(R.id.settings);
        idle();

        // Another thread writes (as a sync writes the device list, in one transaction) while the
        // user confirms: the screen goes on, and the tables are emptied once the write ends.
        SQLiteDatabase database = GatewayTestSupport.<GatewayDatabase>component("gatewayDatabase").getWritableDatabase();
        // writing opens once the writer holds its transaction, so the click happens only while the
        // database is busy; confirmed opens after the dialog is confirmed.
        CountDownLatch writing = new CountDownLatch(1);
        CountDownLatch confirmed = new CountDownLatch(1);
        // A one-element array lets the writer thread hand its result to the test.
        boolean[] screenFree = new boolean[1];
        Thread writer = new Thread(() -> {
            database.beginTransaction();
            try {
                writing.countDown();
                // True only if the confirmation arrives within 10 s. If the main thread blocked on
                // the database, confirmed would not count down until the writer gave up, and the
                // flag would stay false.
                screenFree[0] = confirmed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            } finally {
                // Ending the transaction lets the waiting sign-out empty the tables.
                database.endTransaction();
            }
        });
        writer.start();
        writing.await();
        click(screen, R.id.change_account_item);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        confirmed.countDown();
        // Joining before reading screenFree makes the writer thread's write to it visible here.
        writer.join();
        assertTrue(screenFree[0]);
        waitFor(screen::isFinishing);
        assertEquals(0, accountManager().getAccounts().length);
    }

    @Test
    public void helpRowsExpandAndItsLinksOpenTheSettings() {
        shadowOf(screen).clickMenuItem(R.id.help);
        idle();
        // Row four's detail text starts hidden and toggles with each click on its row.
        View detail = screen.findViewById(R.id.tv_four_full);
        assertEquals(View.GONE, detail.getVisibility());
        click(screen, R.id.ll_four);
        assertEquals(View.VISIBLE, detail.getVisibility());
        click(screen, R.id.ll_four);
        assertEquals(View.GONE, detail.getVisibility());

        click(screen, R.id.ll_six);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_six_full_ble).getVisibility());
        // Each help link holds one clickable span, which starts the matching system settings
        // screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, clickLink(R.id.tv_six_full_wifi));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, clickLink(R.id.tv_six_full_ble));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, clickLink(R.id.tv_seven_full));
    }

    /**
     * Clicks the single clickable span of a text view and returns the action of the activity that
     * the click started. The assert fails if the text holds no span or several.
     */
    private String clickLink(int id) {
        TextView view = screen.findViewById(id);
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
        return shadowOf(screen).getNextStartedActivity().getAction();
    }

    @Test
    public void menuScreensShowHomeAndBackReturnsToTheList() {
        assertFalse(homeShown());
        shadowOf(screen).clickMenuItem(R.id.help);
        idle();
        assertTrue(homeShown());
        // The analytics list of screen names grows with each screen shown, so its last entry is
        // the newest screen.
        List<String> screens = FirebaseAnalytics.getInstance(app).getScreenNames();
        assertEquals(HelpFragment.class.getName(), screens.get(screens.size() - 1));

        // The up arrow, delivered as menu item android.R.id.home, returns to the device list.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        idle();
        assertFalse(homeShown());
        assertNotNull(screen.findViewById(R.id.rv_devices));

        shadowOf(screen).clickMenuItem(R.id.settings);
        idle();
        screens = FirebaseAnalytics.getInstance(app).getScreenNames();
        assertEquals(SettingsFragment.class.getName(), screens.get(screens.size() - 1));
        // Back from settings returns to the list without finishing the activity; a second back on
        // the list finishes it.
        screen.onBackPressed();
        idle();
        assertFalse(homeShown());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
