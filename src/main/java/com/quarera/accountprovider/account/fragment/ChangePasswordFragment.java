/*
 * Lets the signed-in user change the password by entering the current password and a new one
 * twice. Each field is checked when it loses focus, and the two new-password fields are also
 * compared with each other from either field; the Change button sends all three values to a
 * presenter. The presenter answers through the view methods, which set errors on the input
 * layouts, show or hide a progress dialog, or show a snackbar, an error dialog or a success
 * dialog. The presenter is fetched in onViewCreated, and both it and the focus listeners are
 * active only between onStart and onStop.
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
import com.quarera.accountprovider.account.mvp.ChangePasswordFragmentContract;
import com.quarera.accountprovider.model.AuthError;
import com.quarera.accountprovider.network.Injection;
import com.quarera.accountprovider.util.UiUtils;

/**
 * Fragment for change user password
 */
public class ChangePasswordFragment extends Fragment implements ChangePasswordFragmentContract.View {
    private View rootView;
    private EditText currentPasswordEditText;
    private View.OnFocusChangeListener currentPasswordFocusListener;
    private EditText newPasswordEditText;
    private View.OnFocusChangeListener newPasswordFocusListener;
    private EditText confirmPasswordEditText;
    private View.OnFocusChangeListener confirmPasswordFocusListener;
    private TextInputLayout currentPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    /**
     * Holds the last dialog from showProgress; it stays null until the first call, so hideProgress
     * checks it.
     */
    private ProgressDialog progressDialog;
    /**
     * Obtained in onViewCreated, which precedes onStart, so attachView has a presenter to call.
     */
    private ChangePasswordFragmentContract.Presenter presenter;

    /**
     * Factory method
     *
     * @return new ChangePasswordFragment instance
     */
    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void conformationPasswordNotValid() {
        // Uses the same not-valid text as the other password fields, placed on the confirmation
        // layout.
        confirmPasswordLayout.setErrorEnabled(true);
        confirmPasswordLayout.setError(getString(R.string.password_not_valid));
    }

    @Override
    public void currentPasswordNotValid() {
        currentPasswordLayout.setErrorEnabled(true);
        currentPasswordLayout.setError(getString(R.string.password_not_valid));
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
    public void newPasswordNotValid() {
        // An error set here stays until this field's focus changes, since only the focus listeners
        // disable it.
        newPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.setError(getString(R.string.password_not_valid));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is attached before the focus listeners are installed, so by the time a field
        // can trigger validation the presenter already holds this view.
        presenter.attachView(this);
        currentPasswordEditText.setOnFocusChangeListener(currentPasswordFocusListener);
        newPasswordEditText.setOnFocusChangeListener(newPasswordFocusListener);
        confirmPasswordEditText.setOnFocusChangeListener(confirmPasswordFocusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
        // Removing the focus listeners stops validation calls while the fragment is stopped;
        // onStart sets them again.
        currentPasswordEditText.setOnFocusChangeListener(null);
        newPasswordEditText.setOnFocusChangeListener(null);
        confirmPasswordEditText.setOnFocusChangeListener(null);
    }

    /**
     * Show dialog and close fragment when password changed
     */
    @Override
    public void onSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_password);
        builder.setMessage(R.string.password_changed);
        builder.setNegativeButton(android.R.string.ok,
                (dialog, which) -> {
                    dialog.dismiss();
                    // Closing the dialog pops this fragment off the back stack; the three fields
                    // are already cleared once the dialog is shown.
                    getActivity().getFragmentManager().popBackStack();
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        currentPasswordEditText.getText().clear();
        newPasswordEditText.getText().clear();
        confirmPasswordEditText.getText().clear();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        presenter = Injection.provideChangePasswordFragmentPresenter();

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);    //set icon to button
        toolbar.setNavigationOnClickListener((v) -> getActivity().getFragmentManager().popBackStack());

        currentPasswordLayout = rootView.findViewById(R.id.il_current_password);
        newPasswordLayout = rootView.findViewById(R.id.il_new_password);
        confirmPasswordLayout = rootView.findViewById(R.id.il_new_password_confirmation);

        currentPasswordEditText = rootView.findViewById(R.id.et_current_password);
        // Each listener clears only its own layout's error on any focus change and validates only
        // when focus is lost.
        currentPasswordFocusListener = (v, hasFocus) -> {
            currentPasswordLayout.setErrorEnabled(false);
            if (!hasFocus) {
                presenter.validateCurrentPassword(currentPasswordEditText.getEditableText().toString());
            }
        };
        newPasswordEditText = rootView.findViewById(R.id.et_new_password);
        newPasswordFocusListener = (v, hasFocus) -> {
            newPasswordLayout.setErrorEnabled(false);
            if (!hasFocus) {
                // The mismatch is checked before the new password's own rule. passwordNotEquals
                // marks this layout and the confirmation layout, so if the presenter reports both
                // problems, the text of whichever call comes last stays on the new-password
                // layout.
                presenter.validatePasswordEquals(newPasswordEditText.getEditableText().toString(), confirmPasswordEditText.getEditableText().toString());
                presenter.validateNewPassword(newPasswordEditText.getEditableText().toString());
            }
        };
        confirmPasswordEditText = rootView.findViewById(R.id.et_new_password_confirmation);
        confirmPasswordFocusListener = (v, hasFocus) -> {
            confirmPasswordLayout.setErrorEnabled(false);
            if (!hasFocus) {
                // Runs the same two checks from the confirmation side; a mismatch error left on
                // the new-password layout stays until that field's own focus changes, since this
                // listener clears only the confirmation layout.
                presenter.validatePasswordEquals(newPasswordEditText.getEditableText().toString(), confirmPasswordEditText.getEditableText().toString());
                presenter.validateConformationPassword(confirmPasswordEditText.getEditableText().toString());
            }
        };

        final Button changeButton = rootView.findViewById(R.id.btn_change);
        changeButton.setOnClickListener(v -> submitChangePassword());
    }

    @Override
    public void passwordNotEquals() {
        // Both new-password layouts get the not-equal text, whichever field triggered the check.
        newPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.setError(getString(R.string.password_not_equals));
        confirmPasswordLayout.setErrorEnabled(true);
        confirmPasswordLayout.setError(getString(R.string.password_not_equals));
    }

    /**
     * Invoke when click on button "Change"
     */
    private void submitChangePassword() {
        UiUtils.hideKeyboard(getActivity());
        // Passes all three texts in the order current, new, confirmation, without checking the
        // error state of the layouts here.
        presenter.changePassword(currentPasswordEditText.getEditableText().toString(), newPasswordEditText.getEditableText().toString(), confirmPasswordEditText.getEditableText().toString());
    }

    private AlertDialog createErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty or null message falls back to the generic change-password error; a non-empty
        // one is shown unchanged.
        builder.setMessage(TextUtils.isEmpty(message) ? getString(R.string.change_password_error) : message);
        builder.setNegativeButton(android.R.string.ok,
                (dialog, which) -> dialog.dismiss());
        return builder.create();
    }

    /**
     * Process errors
     *
     * @param authError error info
     */
    @Override
    public void showChangePasswordError(AuthError authError) {
        // The message is resolved from the error object with the activity, and createErrorDialog
        // handles an empty result.
        AlertDialog alertDialog = createErrorDialog(authError.getError(getActivity()));
        alertDialog.show();
    }

    @Override
    public void showConnectionError() {
        // Shown on the fragment's root view, which was kept in onViewCreated.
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
}
