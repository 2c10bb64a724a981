/*
 * Lets the user ask for a password reset by entering a username or email, and acts as the passive
 * view for a presenter obtained from Injection. The presenter is created in onViewCreated,
 * attached in onStart and detached in onStop. The email focus listener is installed and removed at
 * those same points, so field validation runs only while a presenter is attached. Submitting reads
 * the field and hands the text to the presenter. The presenter answers through the view callbacks:
 * progress, a field error, a connection snackbar, an error dialog, or a success dialog whose OK
 * button returns to the previous screen.
 */
package com.quarera.accountprovider.account.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.mvp.ResetPasswordFragmentContract;
import com.quarera.accountprovider.model.AuthError;
import com.quarera.accountprovider.network.Injection;
import com.quarera.accountprovider.util.UiUtils;

public class ResetPasswordFragment
        extends Fragment
        implements ResetPasswordFragmentContract.View {

    /**
     * Takes no arguments; all state is built from the inflated layout in onViewCreated.
     */
    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    /**
     * Assigned in onViewCreated, which runs before onStart, so attachView in onStart always has a
     * presenter to call.
     */
    private ResetPasswordFragmentContract.Presenter presenter;

    private TextInputLayout emailInputLayout;
    private EditText emailEditText;
    /**
     * Kept in a field so onStart can set the same listener again after onStop removed it.
     */
    private View.OnFocusChangeListener emailFocusListener;

    /**
     * Holds the dialog from the latest showProgress call, and stays null until progress has been
     * shown once.
     */
    private ProgressDialog progressDialog;

    private View rootView;

    @Override
    public void hideProgress() {
        // The null check lets hideProgress arrive before any showProgress call without failing.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_reset_password, viewGroup, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
        emailEditText.setOnFocusChangeListener(emailFocusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
        // Without this, focus loss while the view goes away could trigger validation after the
        // presenter was detached. onStart sets the listener again.
        emailEditText.setOnFocusChangeListener(null);
    }

    @Override
    public void onSuccess() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.email_sent);
        builder.setNegativeButton(android.R.string.ok, (dialog, id) -> {
            dialog.dismiss();
            // Pops this screen off the back stack, so the user returns to whatever screen opened
            // it.
            getActivity().getFragmentManager().popBackStack();
        });
        builder.create().show();

        // The field is emptied right away, before the user presses OK in the dialog.
        emailEditText.getText().clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = Injection.provideResetPasswordFragmentPresenter();
        rootView = view;

        // Toolbar
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> getActivity().getFragmentManager().popBackStack());

        // Email
        emailInputLayout = view.findViewById(R.id.il_email);
        emailEditText = view.findViewById(R.id.et_email);
        // Any focus change hides the current error, and only losing focus validates. For example,
        // typing "bob" and then moving focus elsewhere sends "bob" to validateUsernameEmail.
        emailFocusListener = (v, hasFocus) -> {
            emailInputLayout.setErrorEnabled(false);
            if (!hasFocus) {
                presenter.validateUsernameEmail(emailEditText.getEditableText().toString());
            }
        };

        // Reset password button
        final Button resetPasswordButton = view.findViewById(R.id.btn_reset_password);
        resetPasswordButton.setOnClickListener(v -> submitResetPassword());
    }

    @Override
    public void showConnectionError() {
        Snackbar.make(rootView, R.string.no_connection, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Indeterminate dialog with no title; the new reference replaces any earlier one held in
        // the field.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true);
    }

    @Override
    public void showResetPasswordError(AuthError error) {
        // The text comes from the AuthError for this activity; buildErrorDialog swaps in a generic
        // message when it is empty.
        buildErrorDialog(error.getError(getActivity())).show();
    }

    @Override
    public void usernameEmailNotValid() {
        emailInputLayout.setErrorEnabled(true);
        emailInputLayout.setError(getString(R.string.validation_username_blank));
    }

    private void submitResetPassword() {
        UiUtils.hideKeyboard(getActivity());
        final String emailText = emailEditText.getEditableText().toString();

        presenter.resetPassword(emailText);
    }

    private AlertDialog buildErrorDialog(String errorText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Use the given error text, or the generic one when it is empty
        final String dialogMsg = TextUtils.isEmpty(errorText) ? getString(R.string.reset_password_error) : errorText;

        // For example, an empty or null errorText shows the reset_password_error string, while
        // "User not found" is shown unchanged.
        builder.setMessage(dialogMsg);
        builder.setNegativeButton(android.R.string.ok, (dialog, id) -> dialog.dismiss());

        return builder.create();
    }

}
