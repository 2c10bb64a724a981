/*
 * Tests for the sign-in screen and its sign-up and password-reset pages, run against AccountServer
 * through the real authenticator. The add-account tests follow the whole path: the mediator asks
 * the system, SystemAccountManager binds the authenticator and starts the screen it names, the
 * user fills it in, and the screen's answer goes back through SystemFuture to the caller's
 * subscription. After that, the stored account, its tokens and its user data are checked in the
 * AccountManager. The other tests start the screen directly and check its messages: field errors
 * on the screen, notices and the dialogs raised by server answers.
 */
package com.quarera.accountprovider.account;

import static com.quarera.accountprovider.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.activity.AccountActivity;
import com.quarera.accountprovider.model.RetrofitException;
import com.quarera.accountprovider.util.HashUtils;

import io.reactivex.observers.TestObserver;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AuthScreensTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets freshly reset library state and creates its own users as needed.
        startApp();
    }

    @Test
    public void signInAddsTheAccountAndReturnsIt() throws Exception {
        String name = newUser();
        Activity gateway = Robolectric.buildActivity(Activity.class).setup().get();
        // Subscribing before the screen exists catches the account that is handed back only once
        // the screen has finished and the looper has run.
        TestObserver<Account> added = mediator().addAccount(gateway).test();

        // The system asks the authenticator for its sign-in screen and starts it.
        AccountActivity screen = start(AccountActivity.class, shadowOf(gateway).getNextStartedActivity());
        type(screen, R.id.et_username, name);
        type(screen, R.id.et_password, PASSWORD);
        click(screen, R.id.cb_accept);
        click(screen, R.id.btn_sign_in);
        waitFor(screen::isFinishing);

        // The screen ends with RESULT_OK once the sign-in has succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Account account = new Account(name, TYPE);
        AccountManager am = accountManager();
        assertNotNull(am.peekAuthToken(account, TOKEN_TYPE));
        assertNotNull(am.getUserData(account, "com.quarera.network.model.extra.REFRESH_TOKEN"));
        // EXPIRED_IN holds an absolute time in milliseconds, so a fresh token must end after the
        // current time.
        assertTrue(Long.parseLong(am.getUserData(account, "com.quarera.network.model.extra.EXPIRED_IN")) > System.currentTimeMillis());
        assertNotNull(am.getUserData(account, "com.quarera.network.model.extra.ID"));
        assertEquals(name + "@kitchen.example", mediator().getCurrentAccountEmail());
        // Ticking the terms box on the sign-in screen records acceptance on the new account.
        assertTrue(mediator().termOfUseIsAccepted());

        // The system hands the account named in the screen's result to the caller.
        idle();
        added.assertValue(account);
    }

    @Test
    public void signUpNamesTheAccountByItsEmail() {
        String email = "new" + System.nanoTime() + "@kitchen.example";
        Activity gateway = Robolectric.buildActivity(Activity.class).setup().get();
        TestObserver<Account> added = mediator().addAccount(gateway).test();
        AccountActivity screen = start(AccountActivity.class, shadowOf(gateway).getNextStartedActivity());
        // The sign-up button first switches to the sign-up page; the second click on the same id
        // submits the form.
        click(screen, R.id.btn_sign_up);
        type(screen, R.id.et_email, email);
        type(screen, R.id.et_password, PASSWORD);
        click(screen, R.id.cb_accept);
        click(screen, R.id.btn_sign_up);
        waitFor(screen::isFinishing);

        assertEquals(email, mediator().getCurrentAccount().name);
        // The account is named by the e-mail, while its username is the SHA-1 hex of that e-mail,
        // 40 hex characters.
        assertEquals(HashUtils.getSha1Hex(email), mediator().getCurrentAccountUsername());
        // The account handed to the caller is the one the system holds.
        idle();
        added.assertValue(new Account(email, TYPE));
        // The account must also be listed under TYPE in the AccountManager, not only handed to the
        // caller.
        assertTrue(Arrays.asList(accountManager().getAccountsByType(TYPE)).contains(new Account(email, TYPE)));
    }

    @Test
    public void resetPasswordSaysTheEmailIsSentAndGoesBack() {
        String name = newUser();
        // Started directly without the authenticator extras, because no account is added here.
        AccountActivity screen = start(AccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        click(screen, R.id.btn_reset_password);
        type(screen, R.id.et_email, name + "@kitchen.example");
        click(screen, R.id.btn_reset_password);
        waitForDialog(R.string.email_sent);
        // The dialog's negative button leaves the reset page; the sign-in button being found again
        // shows the screen went back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(screen.findViewById(R.id.btn_sign_in));
    }

    @Test
    public void fieldsAreCheckedOnLeavingThemAfterTheScreenWasAwayAndBack() {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup();
        AccountActivity screen = controller.get();
        // The screen goes away and comes back before any field is touched.
        controller.pause().stop().restart().start().resume();
        // Leaving the username empty gives username_not_valid on its layout.
        leave(screen, R.id.et_username, R.id.et_password);
        assertEquals(screen.getString(R.string.username_not_valid),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.il_username)).getError()));

        click(screen, R.id.btn_reset_password);
        controller.pause().stop().restart().start().resume();
        // An empty e-mail on the reset page gives validation_username_blank on the e-mail layout.
        leave(screen, R.id.et_email, R.id.btn_reset_password);
        assertEquals(screen.getString(R.string.validation_username_blank),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.il_email)).getError()));
    }

    @Test
    public void anErrorAnswerWithoutABodyShowsTheGenericMessage() {
        // A 400 answer whose JSON body is empty must still give the generic error text instead of
        // failing to read the body.
        RetrofitException empty = RetrofitException.httpError("http://127.0.0.1/headless/login",
                Response.error(400, ResponseBody.create(MediaType.parse("application/json"), "")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error),
                empty.getErrorBodyAs().getError(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void signInMistakesShowTheirMessages() {
        String name = newUser();
        AccountActivity screen = start(AccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        // With an empty username the click stops at the screen's own check.
        click(screen, R.id.btn_sign_in);
        assertEquals(screen.getString(R.string.username_not_valid),
                ((TextInputLayout) screen.findViewById(R.id.il_username)).getError().toString());

        type(screen, R.id.et_username, name);
        type(screen, R.id.et_password, "not-the-password");
        click(screen, R.id.btn_sign_in);
        // Without the terms box ticked, the must-accept notice is shown instead of a sign-in
        // attempt.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_must_accept_agreement).getVisibility());

        click(screen, R.id.cb_accept);
        click(screen, R.id.btn_sign_in);
        // With the box ticked, the wrong password reaches the server and its refusal comes back as
        // this dialog.
        waitForDialog(R.string.invalid_username_or_email_and_password_combination);
        // A failed sign-in adds no account.
        assertNull(mediator().getCurrentAccount());
    }
}
