/*
 * Lets the signed-in user change the account email by entering a new email and the current
 * password. Focus listeners check each field when it loses focus, and the Change button sends both
 * values to a presenter. The presenter reports back through the view methods: field errors on the
 * input layouts, a progress dialog, a connection snackbar, an error dialog, or a success dialog.
 * The presenter is fetched in onViewCreated and attached only from onStart to onStop, the same
 * span in which the focus listeners are installed.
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

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.mvp.ChangeEmailFragmentContract;
import com.quarera.accountprovider.model.AuthError;
import com.quarera.accountprovider.network.Injection;
import com.quarera.accountprovider.util.UiUtils;

/**
 * Fragment for change user email
 */
public class ChangeEmailFragment extends Fragment implements ChangeEmailFragmentContract.View{
    private View rootView;
    private EditText emailEditText;
    /**
     * Built once in onViewCreated but installed on the field only while the fragment is started.
     */
    private View.OnFocusChangeListener emailFocusListener;
    private EditText passwordEditText;
    private View.OnFocusChangeListener passwordFocusListener;
    /**
     * Holds the last dialog from showProgress; it is null until the first call, which is why
     * hideProgress checks it.
     */
    private ProgressDialog progressDialog;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    /**
     * Obtained in onViewCreated, which runs before onStart, so it is already set when onStart
     * attaches the view.
     */
    private ChangeEmailFragmentContract.Presenter presenter;

    /**
     * Factory method
     *
     * @return new ChangeEmailFragment instance
     */
    public static ChangeEmailFragment newInstance() {
        return new ChangeEmailFragment();
    }

    /**
     * Hide spinner
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_email, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
        emailEditText.setOnFocusChangeListener(emailFocusListener);
        passwordEditText.setOnFocusChangeListener(passwordFocusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
        // Removing the focus listeners stops validation calls while the fragment is stopped;
        // onStart sets them again.
        emailEditText.setOnFocusChangeListener(null);
        passwordEditText.setOnFocusChangeListener(null);
    }

    /**
     * Show dialog and close fragment when email changed
     */
    @Override
    public void onSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_email);
        builder.setMessage(R.string.email_changed);
        builder.setNegativeButton(android.R.string.ok,
                (dialog, which) -> {
                    dialog.dismiss();
                    // Popping the back stack returns to the screen below, which is the account
                    // menu in the properties activity.
                    getActivity().getFragmentManager().popBackStack();
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The fields are cleared as soon as the dialog shows, not when it is dismissed.
        emailEditText.getText().clear();
        passwordEditText.getText().clear();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        presenter = Injection.provideChangeEmailFragmentPresenter();

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);    //set icon to button
        toolbar.setNavigationOnClickListener((v) -> getActivity().getFragmentManager().popBackStack());


        emailLayout = rootView.findViewById(R.id.il_email);
        passwordLayout = rootView.findViewById(R.id.il_password);

        emailEditText = rootView.findViewById(R.id.et_email);
        // Any focus change first clears the email error, and only losing focus runs validation, so
        // an error appears after the user leaves the field and disappears as soon as they return
        // to it.
        emailFocusListener = (v, hasFocus) -> {
            emailLayout.setErrorEnabled(false);
            if (!hasFocus) {
                presenter.validateUsernameEmail(emailEditText.getEditableText().toString());
            }
        };
        passwordEditText = rootView.findViewById(R.id.et_password);
        passwordFocusListener = (v, hasFocus) -> {
            passwordLayout.setErrorEnabled(false);
            if (!hasFocus) {
                presenter.validatePassword(passwordEditText.getEditableText().toString());
            }
        };

        final Button changeButton = rootView.findViewById(R.id.btn_change_email);
        changeButton.setOnClickListener(v -> {
            submitChangeEmail();
        });
    }

    @Override
    public void passwordNotValid() {
        // The error is enabled before its text is set; the focus listener disables it again on the
        // next focus change of this field.
        passwordLayout.setErrorEnabled(true);
        passwordLayout.setError(getString(R.string.password_not_valid));
    }

    /**
     * Process errors
     *
     * @param authError error info
     */
    @Override
    public void showChangeEmailError(AuthError authError) {
        // The error text comes from the error object resolved with this activity; when it is
        // empty, createErrorDialog uses the generic change-email error string.
        AlertDialog alertDialog = createErrorDialog(authError.getError(getActivity()));
        alertDialog.show();
    }

    @Override
    public void showConnectionError() {
        Snackbar.make(rootView, R.string.no_connection, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Show spinner
     */
    @Override
    public void showProgress() {
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading),
                true);
    }

    @Override
    public void usernameEmailNotValid() {
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(getString(R.string.incorrect_email));
    }

    /**
     * Invoke when click on button "Change"
     */
    private void submitChangeEmail() {
        UiUtils.hideKeyboard(getActivity());
        // Submits the current text of both fields without checking the error state of the layouts
        // here.
        presenter.changeEmail(emailEditText.getEditableText().toString(), passwordEditText.getEditableText().toString());
    }

    private AlertDialog createErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // For example, a null or empty message gives the generic change-email error, while a
        // non-empty server message is shown as is.
        builder.setMessage(TextUtils.isEmpty(message) ? getString(R.string.change_email_error) : message);
        builder.setNegativeButton(android.R.string.ok,
                (dialog, which) -> dialog.dismiss());
        return builder.create();
    }
}
