package com.quarera.accountprovider.data.account;

import static com.quarera.accountprovider.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarera.accountprovider.BuildConfig;
import com.quarera.accountprovider.account.activity.AccountActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountSystemTest {

    private static final String REFRESH_TOKEN = "com.quarera.network.model.extra.REFRESH_TOKEN";
    private static final String EXPIRED_IN = "com.quarera.network.model.extra.EXPIRED_IN";

    @Before
    public void setUp() throws Exception {
        startApp();
    }

    /** A caller's getAuthToken as the system hands it to the authenticator. */
    private static Bundle getAuthToken(Account account) throws Exception {
        Answer answer = new Answer();
        authenticator().getAuthToken(answer, account, TOKEN_TYPE, new Bundle());
        return answer.result;
    }

    @Test
    public void getAuthTokenKeepsAValidTokenAndRefreshesAnExpiredOne() throws Exception {
        String name = newUser();
        signIn(name, PASSWORD);
        Account account = new Account(name, TYPE);
        AccountManager am = accountManager();
        String token = am.peekAuthToken(account, TOKEN_TYPE);
        assertEquals(token, getAuthToken(account).getString(AccountManager.KEY_AUTHTOKEN));

        String usedRefreshToken = am.getUserData(account, REFRESH_TOKEN);
        am.setUserData(account, EXPIRED_IN, "1");
        String fresh = getAuthToken(account).getString(AccountManager.KEY_AUTHTOKEN);
        assertNotEquals(token, fresh);
        assertEquals(fresh, am.peekAuthToken(account, TOKEN_TYPE));
        assertTrue(Long.parseLong(am.getUserData(account, EXPIRED_IN)) > System.currentTimeMillis());

        // The server takes a refresh token once; its 401 sends the user back to sign-in.
        am.setUserData(account, REFRESH_TOKEN, usedRefreshToken);
        am.setUserData(account, EXPIRED_IN, "1");
        Intent signIn = getAuthToken(account).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AccountActivity.class.getName(), signIn.getComponent().getClassName());
        assertNull(am.getUserData(account, REFRESH_TOKEN));
    }

    @Test
    public void privateClientSendsTheCurrentAccountsToken() throws Exception {
        Request current = new Request.Builder().url(BuildConfig.SERVER_BASE_URL + "api/user/current").build();
        try (Response response = AccountClient.INSTANCE.getPrivateOkHttp().newCall(current).execute()) {
            assertEquals(401, response.code());
        }
        String name = newUser();
        signIn(name, PASSWORD);
        try (Response response = AccountClient.INSTANCE.getPrivateOkHttp().newCall(current).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains(name + "@kitchen.example"));
        }
    }

    @Test
    public void mediatorAnswersTheGatewaysAccountCalls() {
        TestSubscriber<Account[]> changes = mediator().listenAccountChanges().test();
        String name = newUser();
        signIn(name, PASSWORD);
        Account account = mediator().getCurrentAccount();
        assertEquals(new Account(name, TYPE), account);
        assertEquals(name, mediator().getCurrentAccountUsername());
        assertEquals(name + "@kitchen.example", mediator().getCurrentAccountEmail());
        assertEquals(name + "@kitchen.example", mediator().getCurrentAccountUsernameEmail());

        Activity gateway = Robolectric.buildActivity(Activity.class).setup().get();
        TestObserver<Account> deleted = mediator().deleteAccount(gateway, account).test();
        idle();
        deleted.assertValue(account);
        assertNull(mediator().getCurrentAccount());
        changes.assertValueCount(3);
        assertEquals(account, changes.values().get(1)[0]);
        assertEquals(0, changes.values().get(2).length);
    }
}
