/*
 * Shared helpers for the account tests: they reset the library's cached state, create users on
 * AccountServer, drive screens by view id and run the Robolectric main looper until answers
 * arrive. Each test calls startApp() first, in @Before, and then builds on newUser(), signIn() and
 * the mediator read from AccountClient.INSTANCE. SystemAccountManager and SystemFuture act as the
 * account system service: addAccount and editProperties bind the real AuthenticationService
 * through authenticator(), start whatever screen it names, and later hand the final Bundle to the
 * caller's callback on the main looper. Results reached only through posted work, such as
 * callbacks or network answers, become visible only after idle() or waitFor() runs the looper.
 */
package com.quarera.accountprovider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.TextView;

import com.quarera.accountprovider.account.AuthenticationService;
import com.quarera.accountprovider.account.activity.AccountActivity;
import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.accountprovider.data.account.AccountMediator;
import com.quarera.accountprovider.model.SignupRequest;
import com.quarera.accountprovider.network.Injection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.account.AccountServer;

/**
 * Starts from the library as App joins it (AppModule.provideAccountClient) and plays the
 * parts of the system that Robolectric leaves out, against the account server stand-in.
 */
public final class AccountTestSupport {

    /**
     * Must match the account type the authenticator is registered under in startApp(); every
     * Account the tests build uses it.
     */
    public static final String TYPE = "com.quarera.account_type";
    public static final String TOKEN_TYPE = "com.quarera.auth_token_type";
    /**
     * One password shared by every user that newUser() creates, so signIn(name, PASSWORD) works
     * for any of them.
     */
    public static final String PASSWORD = "kettle-42";

    /**
     * Each test is a fresh app process. The test classes run with @LazyApplication(ON), so App is
     * created here, after what an earlier test's App built in the library is dropped: App's
     * component keeps the clients that the library hands it.
     */
    public static void startApp() throws Exception {
        // The server is started before anything below or in the test sends it a request.
        AccountServer.start();
        // Every static field of Injection is set to null, whatever its type; the static check
        // skips instance fields, which set(null, ...) could not reach without an instance.
        for (Field field : Injection.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // The system knows the authenticator from the manifest.
        shadowOf(accountManager()).addAuthenticator(TYPE);
    }

    /**
     * Fetched again on every call from the current application, so it always belongs to the app
     * made for the running test.
     */
    public static AccountManager accountManager() {
        return AccountManager.get(RuntimeEnvironment.getApplication());
    }

    /**
     * Read from the singleton on each call rather than kept here, so it always reflects the client
     * state after startApp().
     */
    public static AccountMediator mediator() {
        return AccountClient.INSTANCE.getAccountMediator();
    }

    /** A user known to the server, returned as its user name; its e-mail is name@kitchen.example. */
    public static String newUser() {
        // The first eight characters of a random UUID make the name unique per call, e.g. "cook" +
        // "1f3a9c2e" gives cook1f3a9c2e, so users from earlier tests never collide on the server.
        String name = "cook" + UUID.randomUUID().toString().substring(0, 8);
        // Blocks until the sign-up call gives its first value; a failed sign-up throws here and
        // fails the test.
        Injection.provideAuthUserRestPublicService()
                .signupByUsernamePassword(new SignupRequest(name, name + "@kitchen.example", PASSWORD))
                .toBlocking().first();
        return name;
    }

    /** The authenticator as the system binds it, and calls it holding ACCOUNT_MANAGER. */
    public static IAccountAuthenticator authenticator() {
        // The permission is granted again on every call, so it also holds for an application that
        // startApp() has only just created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // A new service is built and created on every call; nothing is reused between
        // authenticator() calls.
        AuthenticationService service = Robolectric.buildService(AuthenticationService.class).create().get();
        // For a binder in the same process, asInterface returns the local stub, so authenticator
        // calls run directly on the calling thread and their responses arrive before the call
        // returns.
        return IAccountAuthenticator.Stub.asInterface(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    }

    /** The system's side of an authenticator call: keeps the last result. */
    public static final class Answer extends IAccountAuthenticatorResponse.Stub {
        /**
         * Null until the authenticator answers; a later onResult overwrites it.
         */
        public Bundle result;

        @Override
        public void onResult(Bundle bundle) {
            result = bundle;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            // Throwing here fails the test at the point where the authenticator reports the error,
            // instead of leaving result null.
            throw new AssertionError(code + " " + message);
        }
    }

    /**
     * What the account system service does beyond Robolectric's AccountManager: it records an
     * authentication and, for editProperties, asks the authenticator for its screen and starts it.
     */
    @Implements(AccountManager.class)
    public static class SystemAccountManager extends ShadowAccountManager {
        @Implementation
        protected boolean notifyAccountAuthenticated(Account account) {
            // Gives true only for an account the shadow already holds; an account never added, or
            // removed earlier, gives false.
            return Arrays.asList(getAccounts()).contains(account);
        }

        /**
         * Asks the authenticator for its sign-in screen and starts it from the activity; the
         * future holds what the screen finally hands to its AccountAuthenticatorResponse.
         */
        @Implementation
        protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType,
                String[] requiredFeatures, Bundle options, Activity activity,
                AccountManagerCallback<Bundle> callback, Handler handler) {
            // The future is passed to the authenticator as its response, so the authenticator's
            // first answer, an intent, and the screen's final answer both reach it.
            SystemFuture future = new SystemFuture(activity, callback);
            try {
                authenticator().addAccount(future, accountType, authTokenType, requiredFeatures,
                        options == null ? new Bundle() : options);
            } catch (RemoteException e) {
                // The overridden signature declares no RemoteException, so it is rethrown as an
                // AssertionError, which needs no declaration.
                throw new AssertionError(e);
            }
            return future;
        }

        /** Starts the authenticator's properties screen; its result or error goes to the callback only. */
        @Implementation
        protected AccountManagerFuture<Bundle> editProperties(String accountType, Activity activity,
                AccountManagerCallback<Bundle> callback, Handler handler) throws RemoteException {
            // Unlike addAccount, this override declares RemoteException, so a failing
            // authenticator call propagates as is.
            SystemFuture future = new SystemFuture(activity, callback);
            authenticator().editProperties(future, accountType);
            return future;
        }
    }

    /** The system's side of an add-account or edit-properties call: it starts the screen named, then keeps the result. */
    static final class SystemFuture extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private Bundle result;
        private String error;

        SystemFuture(Activity activity, AccountManagerCallback<Bundle> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onResult(Bundle bundle) {
            // An answer holding KEY_INTENT only names a screen to show. It is started from the
            // activity and the future stays not done until a later onResult without an intent, so
            // a caller that can get an intent back must pass an activity.
            Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
            if (intent != null) {
                activity.startActivity(intent);
            } else {
                result = bundle;
                finish();
            }
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            // Code and message are joined, e.g. code 7 with "bad" becomes "7 bad", and getResult()
            // later throws it as an OperationCanceledException.
            error = code + " " + message;
            finish();
        }

        private void finish() {
            if (callback != null) {
                // The callback is posted rather than run inline, so it fires only when the test
                // runs the main looper; this is why tests call idle() before checking what the
                // caller received.
                new Handler(Looper.getMainLooper()).post(() -> callback.run(this));
            }
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
            // The error is checked first, so it wins if an error and a result were both recorded.
            if (error != null) {
                throw new OperationCanceledException(error);
            }
            if (result == null) {
                // getResult never waits: asked before any final answer, it throws instead of
                // blocking.
                throw new AuthenticatorException("no result yet");
            }
            return result;
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, AuthenticatorException {
            // The timeout is ignored; this behaves exactly like the non-blocking getResult().
            return getResult();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // The future cannot be cancelled; cancel and isCancelled always report false.
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            // An answer carrying only an intent leaves this false, because it sets neither result
            // nor error.
            return result != null || error != null;
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idle() then runs whatever those steps posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Signs in through the sign-in screen and returns the finished screen. */
    public static AccountActivity signIn(String login, String password) {
        // The same extras the authenticator passes on, with a null response, so the screen is
        // started directly and not through SystemFuture.
        AccountActivity activity = start(AccountActivity.class,
                AccountActivity.createIntent(RuntimeEnvironment.getApplication(), TYPE, TOKEN_TYPE, null));
        type(activity, R.id.et_username, login);
        type(activity, R.id.et_password, password);
        // The terms box is ticked before signing in; without it the screen only shows its
        // must-accept notice (see AuthScreensTest).
        click(activity, R.id.cb_accept);
        click(activity, R.id.btn_sign_in);
        // The sign-in answer comes from a network thread, so the looper is run until the screen
        // finishes, for at most the ten seconds that waitFor allows.
        waitFor(activity::isFinishing);
        return activity;
    }

    /**
     * The text is set directly, with no key events and no looper run, so nothing posted by the
     * change runs until the next idle().
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Moves the focus into a field and on to the next view, as leaving the field does. */
    public static void leave(Activity activity, int field, int next) {
        // The field is focused first so that moving the focus away afterwards fires its focus-lost
        // handling; both views must be able to take focus.
        activity.findViewById(field).requestFocus();
        activity.findViewById(next).requestFocus();
    }

    public static void click(Activity activity, int id) {
        // The click runs synchronously, and idle() then runs what it posted to the main looper.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Waits for the message of the dialog on top (the progress dialog is one too). */
    public static void waitForDialog(int message) {
        // The resource is turned into text once, before polling starts.
        String text = RuntimeEnvironment.getApplication().getString(message);
        // Only the latest dialog counts, so a message in a dialog later covered by another is not
        // found; String.valueOf turns a null message into "null", which never matches.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** Runs the main looper until the condition holds; network answers come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds (10_000 ms) after the call starts.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before every check so answers that other threads posted get
            // delivered; the condition is tested before the deadline, so it gets one last check
            // even when time has run out.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A 10 ms pause between rounds lets the network threads run; an interrupt ends the
                // wait as a test failure.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        // Runs every task currently due on the main looper, including tasks that those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AccountTestSupport() {
    }
}
