/*
 * Tests for the properties screens of a signed-in account: the menu, changing the e-mail, changing
 * the password, the field checks and accepting the terms. Each test starts from a fresh app with a
 * newly signed-in user, opens the properties as a caller would, through the mediator's
 * editProperties and the screen that SystemAccountManager starts, and drives it by view id. Server
 * answers are awaited through the dialog they raise; the stored account state is then read back
 * through the mediator or checked directly with the server.
 */
package com.quarera.accountprovider.account;

import static com.quarera.accountprovider.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.textfield.TextInputLayout;
import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.activity.AccountActivity;
import com.quarera.accountprovider.account.activity.AccountPropertiesActivity;
import com.quarera.accountprovider.account.activity.TermsOfUseActivity;
import com.quarera.accountprovider.model.SigninRequest;
import com.quarera.accountprovider.network.Injection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountSettingsTest {

    /**
     * The user signed in by setUp; the expected e-mail address is built from it.
     */
    private String name;

    @Before
    public void setUp() throws Exception {
        // Order matters: the app state is reset before the user is created, and signing in needs
        // that user to exist on the server.
        startApp();
        name = newUser();
        signIn(name, PASSWORD);
    }

    /** Opens the account's properties the way the gateway does (AuthChecker.editPassword). */
    private AccountPropertiesActivity openProperties() {
        // Any plain activity can act as the caller; it only has to be able to start the screen
        // that the authenticator names.
        Activity gateway = Robolectric.buildActivity(Activity.class).setup().get();
        mediator().editProperties(gateway);
        // The properties screen is found as the next activity the caller started, which
        // SystemFuture.onResult launches from the authenticator's intent.
        return start(AccountPropertiesActivity.class, shadowOf(gateway).getNextStartedActivity());
    }

    private static String error(Activity screen, int layout) {
        // String.valueOf turns a missing error into "null", so the comparison fails instead of
        // throwing.
        return String.valueOf(((TextInputLayout) screen.findViewById(layout)).getError());
    }

    @Test
    public void propertiesShowTheAccountAndOpenItsSettings() {
        AccountPropertiesActivity screen = openProperties();
        assertEquals(name + "@kitchen.example", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        click(screen, R.id.actionChangeEmail);
        assertNotNull(screen.findViewById(R.id.btn_change_email));
        // Popping the back stack returns from the e-mail page to the menu before the password page
        // is opened.
        screen.getFragmentManager().popBackStackImmediate(); // the back arrow
        click(screen, R.id.actionChangePassword);
        assertNotNull(screen.findViewById(R.id.btn_change));

        // The menu's close icon ends the screen; the system hands its cancel to the caller's callback, here none.
        screen.getFragmentManager().popBackStackImmediate();
        Toolbar menu = screen.findViewById(R.id.toolbar);
        // The toolbar's ImageButton children, its navigation icon, are clicked; the test finds
        // them by type because the icon has no id.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof ImageButton) menu.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeEmailUpdatesTheStoredEmail() {
        AccountPropertiesActivity screen = openProperties();
        click(screen, R.id.actionChangeEmail);
        type(screen, R.id.et_email, name + "@new.example");
        type(screen, R.id.et_password, PASSWORD);
        click(screen, R.id.btn_change_email);
        waitForDialog(R.string.email_changed);
        // The dialog appears only after the server has answered, so the stored e-mail can be read
        // back safely at that point.
        assertEquals(name + "@new.example", mediator().getCurrentAccountEmail());
    }

    @Test
    public void changePasswordChecksTheConfirmationAndSendsIt() {
        AccountPropertiesActivity screen = openProperties();
        click(screen, R.id.actionChangePassword);
        type(screen, R.id.et_current_password, PASSWORD);
        type(screen, R.id.et_new_password, "teapot-2024");
        type(screen, R.id.et_new_password_confirmation, "teapot-2025");
        click(screen, R.id.btn_change);
        // Checked right after the click without waiting, because the mismatch of teapot-2024 and
        // teapot-2025 is caught on the screen.
        assertEquals(screen.getString(R.string.password_not_equals), error(screen, R.id.il_new_password_confirmation));

        type(screen, R.id.et_new_password_confirmation, "teapot-2024");
        click(screen, R.id.btn_change);
        waitForDialog(R.string.password_changed);
        // A direct sign-in with the new password must return an access token, which shows the
        // server took the change and not just the screen.
        assertNotNull(Injection.provideAuthUserRestPublicService()
                .signinByUsernamePassword(new SigninRequest(name, "teapot-2024")).toBlocking().first().accessToken);
    }

    @Test
    public void fieldsAreCheckedOnLeavingThemAfterTheScreenWasAwayAndBack() {
        Activity gateway = Robolectric.buildActivity(Activity.class).setup().get();
        mediator().editProperties(gateway);
        // Built through a controller instead of start() so the test can drive the lifecycle
        // itself.
        ActivityController<AccountPropertiesActivity> controller = Robolectric.buildActivity(
                AccountPropertiesActivity.class, shadowOf(gateway).getNextStartedActivity()).setup();
        AccountPropertiesActivity screen = controller.get();
        click(screen, R.id.actionChangeEmail);
        // Stopping and restarting the screen with a page open checks that the leave-field checks
        // still work on the page after it comes back.
        controller.pause().stop().restart().start().resume();
        type(screen, R.id.et_email, "no-at-sign");
        leave(screen, R.id.et_email, R.id.et_password);
        // An address without "@" fails the e-mail check when the field is left, with no button
        // press.
        assertEquals(screen.getString(R.string.incorrect_email), error(screen, R.id.il_email));

        // Back to the menu before the password page, which gets the same away-and-back round as
        // the e-mail page.
        screen.getFragmentManager().popBackStackImmediate();
        click(screen, R.id.actionChangePassword);
        controller.pause().stop().restart().start().resume();
        type(screen, R.id.et_new_password, "teapot-2024");
        type(screen, R.id.et_new_password_confirmation, "teapot-2025");
        leave(screen, R.id.et_new_password_confirmation, R.id.et_current_password);
        assertEquals(screen.getString(R.string.password_not_equals), error(screen, R.id.il_new_password_confirmation));
    }

    @Test
    public void changeEmailMistakesShowTheirMessages() {
        AccountPropertiesActivity screen = openProperties();
        click(screen, R.id.actionChangeEmail);
        type(screen, R.id.et_email, "no-at-sign");
        type(screen, R.id.et_password, PASSWORD);
        click(screen, R.id.btn_change_email);
        // A malformed address is rejected on the screen, so its error is read right after the
        // click.
        assertEquals(screen.getString(R.string.incorrect_email), error(screen, R.id.il_email));

        type(screen, R.id.et_email, name + "@new.example");
        type(screen, R.id.et_password, "wrong-password");
        click(screen, R.id.btn_change_email);
        // A well-formed address with a wrong password reaches the server, and its refusal comes
        // back as this dialog.
        waitForDialog(R.string.password_incorrect);
        // The stored e-mail is still the original one after the refused change.
        assertEquals(name + "@kitchen.example", mediator().getCurrentAccountEmail());
    }

    @Test
    public void termsAreAcceptedOnTheCurrentAccountAndTheLinksOpenThemInACustomTab() {
        // Clearing this user-data value on the current account makes the terms screen start out
        // unaccepted.
        accountManager().setUserData(mediator().getCurrentAccount(),
                "com.quarera.network.model.extra.TERM_OF_USE_ACCEPTATION1", null);
        TermsOfUseActivity terms = start(TermsOfUseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TermsOfUseActivity.class));
        // The accept button shows its accept label while the terms are still unaccepted.
        assertEquals(terms.getString(R.string.accept), ((Button) terms.findViewById(R.id.btn_accept)).getText().toString());
        click(terms, R.id.tv_link);
        assertTermsInCustomTab(shadowOf(terms).getNextStartedActivity());
        // Accepting records it on the current account and finishes the screen.
        click(terms, R.id.btn_accept);
        assertTrue(mediator().termOfUseIsAccepted());
        assertTrue(terms.isFinishing());

        AccountActivity signin = start(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        TextView link = signin.findViewById(R.id.tv_terms_of_use);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertTermsInCustomTab(shadowOf(signin).getNextStartedActivity());
    }

    private static void assertTermsInCustomTab(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.terms_of_use_url), intent.getDataString());
        // The session extra marks the launch as a custom tab rather than a plain browser view.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }
}
