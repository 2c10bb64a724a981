/*
 * Shows the account menu: a toolbar titled with the current user's name or email, and two actions
 * for changing the password or email. The hosting activity must implement the properties listener.
 * Clicks are forwarded to it, and the reference is dropped on detach so later action clicks do
 * nothing.
 */
package com.quarera.accountprovider.account.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.AccountPropertiesListener;
import com.quarera.accountprovider.network.Injection;

/**
 * Main account information and access to account settings
 */
public class AccountMenuFragment extends Fragment {
    private AccountPropertiesListener listener;

    public static AccountMenuFragment newInstance() {
        return new AccountMenuFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here, and the cast error is
            // rethrown with a message naming that host.
            listener = ((AccountPropertiesListener) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement AccountPropertiesListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_menu, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_close);
        // The close icon asks the host to go back, which in the properties activity ends the
        // activity.
        toolbar.setNavigationOnClickListener((v) -> listener.onMainBack());

        // With a null user name the toolbar title is left unchanged.
        String currentUser = Injection.provideAccountMediator().getCurrentAccountUsernameEmail();
        if (currentUser != null) {
            toolbar.setTitle(currentUser);
        }

        TextView changePasswordTextView = rootView.findViewById(R.id.actionChangePassword);
        changePasswordTextView.setOnClickListener((v) -> notifyChangePassword());

        TextView changeEmailTextView = rootView.findViewById(R.id.actionChangeEmail);
        changeEmailTextView.setOnClickListener((v) -> notifyChangeEmail());
    }

    /**
     * Both notify helpers do nothing once the fragment has been detached and the listener cleared.
     */
    private void notifyChangeEmail() {
        if (listener != null) {
            listener.onChangeEmailClick();
        }
    }

    private void notifyChangePassword() {
        if (listener != null) {
            listener.onChangePasswordClick();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Repeats the cast from onAttach(Context), so the listener is set whichever of the two
            // callbacks the platform delivers.
            listener = ((AccountPropertiesListener) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement AccountPropertiesListener");
        }
    }
}
