/*
 * Settings screen that shows the gateway name, the signed-in account, the app version and the
 * requirements, with rows to rename the gateway, sign out or change the password. Dependencies are
 * field-injected in onAttach. onCreateView binds the row views, and onViewCreated wires the clicks
 * and then attaches the presenter, which fills in the names through the View callbacks. Renaming
 * and sign-out go through the presenter, while a password change goes straight to the auth
 * checker.
 */
package com.quarera.gateway.presentation.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.quarera.gateway.domain.interfaces.AuthChecker;
import com.quarera.gateway.presentation.R;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;
import javax.inject.Named;

public class SettingsFragment extends Fragment implements SettingsFragmentContract.View, HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Inject
    SettingsFragmentContract.Presenter presenter;

    @Inject
    AuthChecker authChecker;

    @Inject
    @Named("APPLICATION_ID")
    String appId;

    private LinearLayout nameItem;
    private TextView nameText;

    private LinearLayout changeAccountItem;
    private TextView accountNameText;

    private LinearLayout changePasswordItem;

    private TextView versionText;
    private TextView requirementsText;

    /**
     * Each field holds only the most recently shown dialog of its kind, so onDestroyView can
     * dismiss it.
     */
    private AlertDialog accountDialog;
    private AlertDialog nameDialog;


    /**
     * The arguments bundle is empty, and the screen reads nothing from it.
     */
    public static SettingsFragment newInstance() {
        Bundle bundle = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * GONE also removes the row's space from the layout. The presenter calls this when no gateway
     * record is found for this app.
     */
    @Override
    public void hideGwNameDueMissing() {
        nameItem.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so presenter, authChecker and appId are set before
        // any later lifecycle call uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu below is never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nothing is inflated here; the settings entry already in the host's menu is only hidden
        // while this screen is shown.
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.settings);
            menuItem.setVisible(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        nameItem = rootView.findViewById(R.id.ll_name_item);
        // The text views are looked up inside their row containers, which onViewCreated also uses
        // as click targets.
        nameText = nameItem.findViewById(R.id.tv_name);

        changeAccountItem = rootView.findViewById(R.id.change_account_item);
        accountNameText = changeAccountItem.findViewById(R.id.tv_account_name);
        changePasswordItem = rootView.findViewById(R.id.change_password_item);

        versionText = rootView.findViewById(R.id.tv_current_version);
        requirementsText = rootView.findViewById(R.id.tv_min_system_requirements);

        return rootView;
    }

    @Override
    public void setAccountName(String name) {
        accountNameText.setText(name);
    }

    @Override
    public void setGwName(String name) {
        nameText.setText(name);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the attachView call in onViewCreated, so each created view is attached
        // once and detached once. Any open dialog is then dismissed so it does not outlive the
        // view.
        presenter.detachView();
        if (accountDialog != null) {
            accountDialog.dismiss();
        }
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onViewCreated has attached the view, so the presenter can push the
        // account name each time the screen returns.
        presenter.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameItem.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogView = getLayoutInflater().inflate(R.layout.name_new_gateway_dialog, null);
            AppCompatEditText ed = dialogView.findViewById(R.id.et_name);
            // The field is prefilled with the name currently shown, falling back to the default
            // name string.
            ed.setText(nameText.getText() != null ? String.valueOf(nameText.getText()) :
                    getString(R.string.new_gw_name));
            builder.setView(dialogView);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(R.string.accept, (dialogInterface, i) -> {
                // An empty entry is not rejected. The gateway is renamed to the default string
                // instead; for example, clearing the field and tapping accept sends
                // getString(R.string.new_gateway).
                if (!ed.getText().toString().isEmpty()) {
                    presenter.renameGw(ed.getText().toString());
                } else {
                    presenter.renameGw(getString(R.string.new_gateway));
                }
            });
            nameDialog = builder.show();

        });


        // The dialog can't be closed by back or an outside touch. Only OK calls logOut, and cancel
        // just closes it.
        changeAccountItem.setOnClickListener(v ->
                accountDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.change_account)
                        .setMessage(R.string.exit_from_account)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> presenter.logOut())
                        .setNegativeButton(android.R.string.cancel, null).show());


        changePasswordItem.setOnClickListener(v -> authChecker.editPassword(getActivity()));
        // The version comes from the package named by the injected appId, not from this fragment's
        // own context package.
        versionText.setText(getVersionName(getActivity()));
        requirementsText.setText(String.format("%1$s, %2$s, %3$s", "Android 4.3", "Bluetooth 4.0", "Internet"));
        // The presenter is attached last, after listeners and texts are set, so setGwName or
        // hideGwNameDueMissing find views already bound.
        presenter.attachView(this);
    }

    /**
     * Looks up package info with no extra flags. If that package isn't installed, it prints the
     * stack trace and returns the platform's unknown-name string.
     */
    private String getVersionName(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(appId, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return context.getString(android.R.string.unknownName);
        }

        return packageInfo.versionName;
    }
}
