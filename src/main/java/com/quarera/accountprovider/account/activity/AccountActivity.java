/*
 * Drives the sign-in screen that an account authenticator launches. It starts on a sign-in
 * fragment, swaps in reset-password or sign-up fragments on request, and forwards the access token
 * from sign-in to a presenter. The presenter lives only between onStart and onStop and calls back
 * through the view methods for progress, connection errors and the final result. A successful
 * result stores the user name, hands the bundle to the authenticator response and closes with
 * RESULT_OK, while backing out of the last screen closes with RESULT_CANCELED.
 */
package com.quarera.accountprovider.account.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.SigninFragmentListener;
import com.quarera.accountprovider.account.fragment.ResetPasswordFragment;
import com.quarera.accountprovider.account.fragment.SigninFragment;
import com.quarera.accountprovider.account.fragment.SignupFragment;
import com.quarera.accountprovider.account.mvp.UserAuthContract;
import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.network.Injection;
import com.quarera.accountprovider.util.LogUtils;

/**
 * Handles request to authenticate account and/or to add an account to the device.
 */

public class AccountActivity extends AccountAuthenticatorActivity implements SigninFragmentListener, UserAuthContract.View {

    private static final String logTag = LogUtils.makeLogTag(AccountActivity.class);

    private View containerView;
    private FragmentManager fragmentManager;
    private ProgressDialog progressDialog;
    /**
     * Created in onStart and cleared in onStop, so onSigninResult only reaches a presenter while
     * the activity is started.
     */
    private UserAuthContract.Presenter presenter;

    /**
     * Invoke when back button was pressed and the back stack don't contain items
     */
    private void cancelAndFinish() {
        // No result bundle has been set on this path, so the authenticator base activity reports
        // the request to the waiting response as canceled when it finishes.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Packs the account type, the token type under the key auth_token_type and the authenticator
     * response into an intent for this activity.
     */
    public static Intent createIntent(Context context, String accountType, String authTokenType, AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra("auth_token_type", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        return intent;
    }

    @Override
    public void hideProgress() {
        LogUtils.LOGI(logTag, "Hide progress");
        progressDialog.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The sign-in fragment is on the back stack too, so with only it shown the super call pops
        // 1 entry to 0 and the activity cancels; from reset password, 2 entries drop to 1 and the
        // sign-in screen returns.
        if (fragmentManager.getBackStackEntryCount() < 1) {
            cancelAndFinish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        containerView = findViewById(R.id.container);
        fragmentManager = getFragmentManager();
        // Only a fresh start adds the sign-in fragment; after recreation the fragment manager
        // restores the fragments it already had.
        if (savedInstanceState == null) {
            Fragment fragment = SigninFragment.newInstance();
            fragmentManager
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .addToBackStack(SigninFragment.class.getSimpleName())
                    .commit();
        }
    }


    @Override
    public void onError(String error) {
        LogUtils.LOGE(logTag, "Error: " + error);
    }

    @Override
    public void onSigninResult(@NonNull AccessToken accessToken) {
        presenter.auth(accessToken);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter = Injection.provideAuthActivityPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void openResetPasswordFragment() {
        Fragment fragment = ResetPasswordFragment.newInstance();
        fragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(ResetPasswordFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void openSignUpFragment() {
        Fragment fragment = SignupFragment.newInstance();
        fragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(SignupFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void setAuthResult(String name, Bundle data) {
        // The user name is stored before finishing, then the bundle goes to the base activity,
        // which delivers it to the authenticator response in finish.
        Injection.getPrefUtils().setCurrentUserNameEmail(name);
        setAccountAuthenticatorResult(data);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showConnectionError() {
        Snackbar.make(containerView, R.string.no_connection, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        LogUtils.LOGI(logTag, "Show progress");
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading),
                true);
    }

    /**
     * Builds the same intent as the four-argument overload but leaves out the account type extra.
     */
    public static Intent createIntent(Context context, String authTokenType, AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("auth_token_type", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        return intent;
    }

}
