/*
 * Covers the app's start: the notification channel, the splash screen's hand-off to sign-in, the
 * gateway screen that the splash opens, the scheduled sync task and the app-wide RxJava error
 * handler. Each splash test builds the splash under Robolectric and reads the sign-in intent it
 * starts. It plays that intent into AccountActivity through signInOn, then polls until the splash
 * finishes before reading what it started next. Robolectric queues started activities, so a null
 * from getNextStartedActivity shows that nothing more was started.
 */
package com.quarera.gateway.presentation;

import static com.quarera.accountprovider.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.Task;
import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.activity.AccountActivity;
import com.quarera.gateway.App;
import com.quarera.gateway.data.source.sync.SyncService;
import com.quarera.gateway.domain.r4sgateway.errorhandling.GatewayException;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        startApp();
    }

    /** Signs in on the sign-in screen that the splash asked for. */
    private static void signInOn(Intent signIn, String name) {
        AccountActivity screen = start(AccountActivity.class, signIn);
        type(screen, R.id.et_username, name);
        type(screen, R.id.et_password, PASSWORD);
        // The accept box is ticked before the sign-in button is pressed.
        click(screen, R.id.cb_accept);
        click(screen, R.id.btn_sign_in);
    }

    @Test
    public void splashSignsInThenOpensTheGateway() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Application startup has created the R4S_SGW notification channel before any screen
        // opens.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("R4S_SGW"));
        String name = newUser();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs the looper so that the splash finishes its account check and starts the sign-in
        // screen.
        idle();
        Intent signIn = shadowOf(splash).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), signIn.getComponent().getClassName());
        signInOn(signIn, name);
        waitFor(splash::isFinishing);

        Intent gateway = shadowOf(splash).getNextStartedActivity();
        assertEquals(GatewayActivity.class.getName(), gateway.getComponent().getClassName());
        // Signing in also schedules tasks on GcmNetworkManager, and the first one runs
        // SyncService.
        List<Task> daily = GcmNetworkManager.getInstance(app).getScheduledTasks();
        assertEquals(SyncService.class.getName(), daily.get(0).getServiceName());
    }

    @Test
    public void aSplashStartedAgainWhileItsSignInIsOpenOpensTheGatewayOnce() {
        String name = newUser();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        idle();
        Intent signIn = shadowOf(splash).getNextStartedActivity();

        // The splash is stopped and started again while its sign-in is still open: the pending
        // check goes on, and no second sign-in screen is opened.
        controller.pause().stop();
        controller.restart().resume();
        idle();
        // Null: the restart started no second sign-in screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        signInOn(signIn, name);
        waitFor(splash::isFinishing);
        assertEquals(GatewayActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second null shows that the gateway was opened only once, although the splash was
        // started twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingTheSignInOnlyClosesTheSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        AccountActivity screen = start(AccountActivity.class, shadowOf(splash).getNextStartedActivity());
        // The sign-in screen closes without an account (Robolectric's back key skips its own
        // handling, so it is finished as the system would).
        screen.finish();
        waitFor(splash::isFinishing);
        // The splash finishes without starting the gateway or another sign-in screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void appPassesOnlyProgrammingErrorsToTheThread() {
        // Gets the lazily loaded application, so that it and the Rx error handler under test exist
        // before onError is called.
        RuntimeEnvironment.getApplication();
        List<Throwable> escalated = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Records whatever the app's Rx error handler passes on to the current thread.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> escalated.add(error));
        try {
            // A wrapped GatewayException and a bare IOException are expected to be swallowed.
            RxJavaPlugins.onError(new UndeliverableException(new GatewayException(98)));
            RxJavaPlugins.onError(new IOException("network"));
            assertTrue(escalated.isEmpty());
            IllegalStateException bug = new IllegalStateException("bug");
            RxJavaPlugins.onError(new UndeliverableException(bug));
            // The programming error arrives unwrapped: the recorded error is the
            // IllegalStateException itself, not the UndeliverableException around it.
            assertEquals(Collections.singletonList(bug), escalated);
        } finally {
            // Restores the thread's own handler so that later tests on this thread are unaffected.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }
}
