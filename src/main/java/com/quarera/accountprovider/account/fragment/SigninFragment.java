/*
 * Presents the sign-in form and acts as the passive view for a presenter obtained from Injection,
 * while sending navigation and the final token to the host activity through
 * SigninFragmentListener. The host is cast to that listener on attach and the reference is dropped
 * on detach. The presenter is created in onViewCreated, attached in onStart and detached in
 * onStop, and the two focus listeners follow the same start and stop cycle. The sign-in button
 * collects username, password and the terms checkbox state for the presenter. The presenter
 * answers through callbacks that show progress, field errors, the terms warning, error dialogs, or
 * pass the resulting AccessToken on to the host.
 */
package com.quarera.accountprovider.account.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.TransitionManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.SigninFragmentListener;
import com.quarera.accountprovider.account.mvp.SigninFragmentContract;
import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.AuthError;
import com.quarera.accountprovider.network.Injection;
import com.quarera.accountprovider.util.UiUtils;

public class SigninFragment
        extends Fragment
        implements SigninFragmentContract.View {

    public static SigninFragment newInstance() {
        return new SigninFragment();
    }

    @Nullable
    private SigninFragmentListener listener;

    /**
     * Assigned in onViewCreated, which runs before onStart, so attachView in onStart has a
     * presenter to call.
     */
    private SigninFragmentContract.Presenter presenter;

    private TextInputLayout usernameInputLayout;
    private TextInputLayout passwordInputLayout;
    private EditText usernameEditText;
    /**
     * Kept in fields so onStart can set the same listeners again after onStop cleared them.
     */
    private View.OnFocusChangeListener usernameFocusListener;
    private EditText passwordEditText;
    private View.OnFocusChangeListener passwordFocusListener;
    private CheckBox acceptCheckBox;

    private View rootView;

    private ProgressDialog progressDialog;

    @Override
    public void hideProgress() {
        // The null check lets hideProgress run before showProgress has ever created a dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement SigninFragmentListener fails here with a message
            // naming the activity, instead of failing later at a navigation call.
            listener = (SigninFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement SigninFragmentListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signin, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
        // The listeners are set only after attachView, so any validation they trigger reaches an
        // attached presenter.
        usernameEditText.setOnFocusChangeListener(usernameFocusListener);
        passwordEditText.setOnFocusChangeListener(passwordFocusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
        // These prevent focus loss during teardown from validating through the presenter that was
        // just detached. onStart sets them again.
        usernameEditText.setOnFocusChangeListener(null);
        passwordEditText.setOnFocusChangeListener(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = Injection.provideSigninFragmentPresenter();

        rootView = view;

        usernameInputLayout = view.findViewById(R.id.il_username);
        passwordInputLayout = view.findViewById(R.id.il_password);

        //Username
        usernameEditText = view.findViewById(R.id.et_username);
        // Any focus change clears the username error, and only losing focus asks the presenter to
        // validate. For example, leaving the field empty and moving to the password field sends ""
        // to validateUsername.
        usernameFocusListener = (v, hasFocus) -> {
            usernameInputLayout.setErrorEnabled(false);
            if (!hasFocus) {
                presenter.validateUsername(usernameEditText.getEditableText().toString());
            }
        };

        //Password
        passwordEditText = view.findViewById(R.id.et_password);
        // Same pattern as the username listener, but it validates the password field on focus
        // loss.
        passwordFocusListener = (v, hasFocus) -> {
            passwordInputLayout.setErrorEnabled(false);
            if (!hasFocus) {
                presenter.validatePassword(passwordEditText.getEditableText().toString());
            }
        };

        // Reset password button
        final Button resetPasswordButton = view.findViewById(R.id.btn_reset_password);
        resetPasswordButton.setOnClickListener(v -> navigateToResetPassword());

        // Sign up button
        final Button signupButton = view.findViewById(R.id.btn_sign_up);
        signupButton.setOnClickListener(v -> navigateToSignUp());

        // Sign in button
        final Button signInButton = view.findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(v -> attemptSignin());

        //CheckBox
        acceptCheckBox = view.findViewById(R.id.cb_accept);
        // Checking the box only hides the warning. Unchecking does nothing here, so the warning
        // comes back only when the presenter calls termOfUseIsNotAccepted.
        acceptCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                termOfUseIsAccepted();
            }
        });

        //TV terms of use
        UiUtils.setTextViewHTML(
                view.findViewById(R.id.tv_terms_of_use),
                getString(R.string.accept_term_of_use_text),
                () -> AccountClient.INSTANCE.openTermOfUseLink(getActivity())
        );
    }

    @Override
    public void passwordNotValid() {
        passwordInputLayout.setErrorEnabled(true);
        passwordInputLayout.setError(getString(R.string.empty_password));
    }

    @Override
    public void setAuthResult(AccessToken account) {
        // The token reaches the host only while the fragment is attached; otherwise it is
        // discarded.
        if (listener != null) {
            listener.onSigninResult(account);
        }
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
    public void showSigninError(AuthError error) {
        buildErrorDialog(error.getError(getActivity())).show();
    }

    @Override
    public void termOfUseIsAccepted() {
        // getView is null before the view is created and after it is destroyed, so the update is
        // skipped then. beginDelayedTransition animates the visibility change that follows it.
        if (null != getView()) {
            TransitionManager.beginDelayedTransition((ViewGroup) getView());
            getView().findViewById(R.id.tv_must_accept_agreement).setVisibility(View.GONE);
        }
    }

    @Override
    public void termOfUseIsNotAccepted() {
        if (null != getView()) {
            TransitionManager.beginDelayedTransition((ViewGroup) getView());
            getView().findViewById(R.id.tv_must_accept_agreement).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void usernameNotValid() {
        usernameInputLayout.setErrorEnabled(true);
        usernameInputLayout.setError(getString(R.string.username_not_valid));
    }

    /**
     * Hides the keyboard and passes the entered credentials and terms acceptance to the presenter.
     */
    private void attemptSignin() {
        UiUtils.hideKeyboard(getActivity());

        final String username = usernameEditText.getEditableText().toString();
        final String password = passwordEditText.getEditableText().toString();
        final boolean isTermsAccepted = acceptCheckBox.isChecked();

        // The terms flag is passed along with the credentials, leaving the decision about a
        // missing acceptance to the presenter.
        presenter.signin(username, password, isTermsAccepted);
    }

    private void navigateToResetPassword() {
        if (listener != null) {
            // Navigation goes through the host activity, and nothing happens while the fragment is
            // detached.
            listener.openResetPasswordFragment();
        }
    }

    private void navigateToSignUp() {
        if (listener != null) {
            listener.openSignUpFragment();
        }
    }

    private AlertDialog buildErrorDialog(String errorText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Use the given error text, or the generic one when it is empty
        final String dialogMsg = TextUtils.isEmpty(errorText) ? getString(R.string.sign_in_error) : errorText;

        // For example, an empty or null errorText shows the sign_in_error string, while a
        // non-empty text is shown unchanged.
        builder.setMessage(dialogMsg);
        builder.setNegativeButton(android.R.string.ok, (dialog, id) -> dialog.dismiss());

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        // Older platform versions deliver only this overload, so it repeats the same cast as
        // onAttach(Context).
        super.onAttach(activity);

        try {
            listener = (SigninFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement SigninFragmentListener");
        }
    }

}
