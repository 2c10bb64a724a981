/*
 * Presents the sign-up form for email and password, acting as the passive view for a presenter
 * obtained from Injection. It reports the resulting token to the host through
 * SigninFragmentListener, the same interface the sign-in screen uses. The host is cast to that
 * listener on attach and released on detach. The presenter is created in onViewCreated and
 * attached between onStart and onStop, and the email and password focus listeners are installed
 * and removed in that same window. Submitting passes password, email and the terms checkbox state
 * to the presenter. Its callbacks drive field errors, progress, the terms warning, error dialogs
 * and the final hand-off.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.TransitionManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.quarera.accountprovider.R;
import com.quarera.accountprovider.account.SigninFragmentListener;
import com.quarera.accountprovider.account.mvp.SignupFragmentContract;
import com.quarera.accountprovider.data.account.AccountClient;
import com.quarera.accountprovider.model.AccessToken;
import com.quarera.accountprovider.model.AuthError;
import com.quarera.accountprovider.network.Injection;
import com.quarera.accountprovider.util.UiUtils;

public class SignupFragment
        extends Fragment
        implements SignupFragmentContract.View {

    public static SignupFragment newInstance() {
        return new SignupFragment();
    }

    @Nullable
    private SigninFragmentListener listener;

    /**
     * Assigned in onViewCreated, which runs before onStart, so attachView in onStart can rely on
     * it.
     */
    private SignupFragmentContract.Presenter presenter;

    private TextInputLayout passwordInputLayout;
    private TextInputLayout emailInputLayout;
    private EditText passwordEditText;
    private View.OnFocusChangeListener passwordFocusListener;
    private EditText emailEditText;
    /**
     * Kept in fields so onStart can set the same listeners again after onStop cleared them.
     */
    private View.OnFocusChangeListener emailFocusListener;
    private CheckBox acceptCheckBox;

    private View rootView;

    private ProgressDialog progressDialog;

    @Override
    public void emailNotValid() {
        emailInputLayout.setErrorEnabled(true);
        emailInputLayout.setError(getString(R.string.incorrect_email));
    }

    @Override
    public void hideProgress() {
        // The null check covers hideProgress being called before any showProgress.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement SigninFragmentListener fails here with a message
            // naming the activity.
            listener = (SigninFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement SigninFragmentListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_signup, viewGroup, false);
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
        passwordEditText.setOnFocusChangeListener(passwordFocusListener);
        emailEditText.setOnFocusChangeListener(emailFocusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
        // These stop focus loss during teardown from calling the detached presenter. onStart sets
        // them again.
        passwordEditText.setOnFocusChangeListener(null);
        emailEditText.setOnFocusChangeListener(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = Injection.provideSignupFragmentPresenter();

        rootView = view;

        // Toolbar
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        // Pops this screen off the back stack, returning to the screen that opened it.
        toolbar.setNavigationOnClickListener(v -> getActivity().getFragmentManager().popBackStack());

        passwordInputLayout = view.findViewById(R.id.il_password);
        emailInputLayout = view.findViewById(R.id.il_email);

        //Password
        passwordEditText = view.findViewById(R.id.et_password);
        // Any focus change clears the password error, and only losing focus validates. For
        // example, typing "abc" and moving to the email field sends "abc" to validatePassword.
        passwordFocusListener = (v, hasFocus) -> {
            passwordInputLayout.setErrorEnabled(false);
            if (!hasFocus) {
                presenter.validatePassword(passwordEditText.getEditableText().toString());
            }
        };

        //Email
        emailEditText = view.findViewById(R.id.et_email);
        // Same pattern for the email field, which is validated with validateEmail when it loses
        // focus.
        emailFocusListener = (v, hasFocus) -> {
            emailInputLayout.setErrorEnabled(false);
            if (!hasFocus) {
                presenter.validateEmail(emailEditText.getEditableText().toString());
            }
        };

        // Sign up button
        final Button signupButton = view.findViewById(R.id.btn_sign_up);
        signupButton.setOnClickListener(v -> attemptSignup());

        //CheckBox
        acceptCheckBox = view.findViewById(R.id.cb_accept);
        // Checking the box only hides the warning. It is shown again only when the presenter calls
        // termOfUseIsNotAccepted.
        acceptCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                termOfUseIsAccepted();
            }
        });

        UiUtils.setTextViewHTML(
                view.findViewById(R.id.tv_terms_of_use),
                getString(R.string.accept_term_of_use_text),
                () -> AccountClient.INSTANCE.openTermOfUseLink(getActivity())
        );
    }

    @Override
    public void passwordNotValid() {
        passwordInputLayout.setErrorEnabled(true);
        passwordInputLayout.setError(getString(R.string.password_not_valid));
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
    public void showSignupError(AuthError error) {
        buildErrorDialog(error.getError(getActivity())).show();
    }

    @Override
    public void termOfUseIsAccepted() {
        // Skipped when the fragment has no view. The delayed transition animates the warning
        // disappearing.
        if (null != getView()) {
            TransitionManager.beginDelayedTransition((ViewGroup) getView());
            getView().findViewById(R.id.tv_must_accept_agreement).setVisibility(View.GONE);
        }
    }

    @Override
    public void termOfUseIsNotAccepted() {
        // Same guard and animation as termOfUseIsAccepted, but it makes the warning visible.
        if (null != getView()) {
            TransitionManager.beginDelayedTransition((ViewGroup) getView());
            getView().findViewById(R.id.tv_must_accept_agreement).setVisibility(View.VISIBLE);
        }
    }

    private void attemptSignup() {
        UiUtils.hideKeyboard(getActivity());

        final String passwordText = passwordEditText.getEditableText().toString();
        final String emailText = emailEditText.getEditableText().toString();
        final boolean isTermsAccepted = acceptCheckBox.isChecked();

        // Password comes before email in this call, so the presenter must read its arguments in
        // that order.
        presenter.signup(passwordText, emailText, isTermsAccepted);
    }

    private AlertDialog buildErrorDialog(String errorText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Use the given error text, or the generic one when it is empty
        final String dialogMsg = TextUtils.isEmpty(errorText) ? getString(R.string.sign_up_error) : errorText;

        // For example, an empty or null errorText shows the sign_up_error string, while a
        // non-empty text is shown unchanged.
        builder.setMessage(dialogMsg);
        builder.setNegativeButton(android.R.string.ok, (dialog, id) -> dialog.dismiss());

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        // Older platform versions deliver only this overload, so it repeats the cast from
        // onAttach(Context).
        super.onAttach(activity);

        try {
            listener = (SigninFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement SigninFragmentListener");
        }
    }

}
