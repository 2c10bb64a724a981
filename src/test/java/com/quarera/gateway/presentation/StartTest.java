package com.quarera.gateway.presentation;

import static com.quarera.accountprovider.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.activity.AccountActivity;
import com.quarera.gateway.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        startApp();
    }

    @Test
    public void splashSignsInThenOpensTheGateway() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("R4S_SGW"));
        String name = newUser();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        Intent signIn = shadowOf(splash).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), signIn.getComponent().getClassName());
        AccountActivity screen = start(AccountActivity.class, signIn);
        type(screen, R.id.et_username, name);
        type(screen, R.id.et_password, PASSWORD);
        click(screen, R.id.cb_accept);
        click(screen, R.id.btn_sign_in);
        waitFor(splash::isFinishing);

        Intent gateway = shadowOf(splash).getNextStartedActivity();
        assertEquals(GatewayActivity.class.getName(), gateway.getComponent().getClassName());
    }
}
