/*
 * Hosts the account settings screens: an account menu first, then change-email or change-password
 * screens that the menu requests through the listener interface. Every screen is pushed onto the
 * fragment back stack, and back navigation through onBackPressed ends the activity with RESULT_OK.
 */
package com.quarera.accountprovider.account.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.AccountPropertiesListener;
import com.quarera.accountprovider.account.fragment.AccountMenuFragment;
import com.quarera.accountprovider.account.fragment.ChangeEmailFragment;
import com.quarera.accountprovider.account.fragment.ChangePasswordFragment;

/**
 * Responsible for access to account settings
 */
public class AccountPropertiesActivity extends AccountAuthenticatorActivity implements AccountPropertiesListener {
    private FragmentManager fragmentManager;

    /**
     * Replace current fragment
     * @param newFragment the fragment that will be shown
     */
    private void showFragment(Fragment newFragment) {
        fragmentManager
                .beginTransaction()
                .replace(R.id.container, newFragment)
                .addToBackStack(newFragment.getClass().getSimpleName())
                .commit();
    }

    public static Intent createIntent(Context context, String accountType, AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, AccountPropertiesActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The menu is itself on the stack, so back on the menu pops 1 entry to 0 and back on a
        // change screen pops 2 to 1; both meet this limit, so the activity finishes with RESULT_OK
        // either way, whereas the toolbar arrows of the change screens pop the stack directly and
        // return to the menu.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onChangeEmailClick() {
        showFragment(ChangeEmailFragment.newInstance());
    }

    @Override
    public void onChangePasswordClick() {
        showFragment(ChangePasswordFragment.newInstance());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_properties);
        fragmentManager = getFragmentManager();
        // Only a fresh start adds the menu; after recreation the fragment manager restores the
        // existing stack.
        if (savedInstanceState == null) {
            Fragment fragment = AccountMenuFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commit();

        }
    }

    @Override
    public void onMainBack() {
        // Routes through onBackPressed so the close icon on the menu follows the same
        // pop-and-finish rule as the system back key.
        onBackPressed();
    }
}
