/*
 * Shows the user's devices, whether the gateway is on or off, and a banner for connectivity,
 * Bluetooth or location problems, acting as the view for the injected presenter. The host activity
 * must be a ServiceHost: onAttach registers the fragment as its service lifecycle listener, and
 * connect and disconnect events go straight to the presenter. Presenter calls either change views
 * at once or return Completables that finish when an animation ends, a banner button is tapped, or
 * the location settings check settles. The location flow shares two Action fields between
 * requestLocationEnable, checkLocationSettings and onActivityResult, so the dialog's answer
 * reaches the emitter that asked for it.
 */
package com.quarera.gateway.presentation.userdevicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.quarera.gateway.core.util.Task;
import com.quarera.gateway.domain.userdeviceslist.Scanner;
import com.quarera.gateway.presentation.R;
import com.quarera.gateway.presentation.gateway.StopServiceWatcher;
import com.quarera.gateway.presentation.update.AppUpdateInfoFragment;
import com.quarera.gateway.presentation.userdevicelist.adapter.UserDevicesAdapter;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class UserDevicesFragment extends Fragment implements UserDevicesFragmentContract.View,
        HasSupportFragmentInjector, ServiceLifecycleListener {

    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingInjector;
    @Inject
    UserDevicesFragmentContract.Presenter presenter;

    @Inject
    UserDevicesAdapter adapter;
    @Inject
    IssuesStateViews issuesStateViews;
    @Inject
    StopServiceWatcher stopServiceWatcher;
    /**
     * Root ConstraintLayout returned by onCreateView; every transition and ConstraintSet change
     * targets it, so the view methods assume onCreateView has already run.
     */
    private View rootLayout;
    private View separatorLine;
    private TextView gatewayOffTitle;
    private View gatewayOffDescription;
    /**
     * Held as a plain View but cast to AppCompatButton in setGatewayStateView, so the layout must
     * put an AppCompatButton under this id.
     */
    private View toggleButton;
    /**
     * The banner views below are shared by every show* method, and each call overwrites their
     * text, icons and click listeners.
     */
    private View issuesContainer;
    private AppCompatTextView issueDescription;
    private AppCompatButton primaryResolveButton;
    private AppCompatButton secondaryResolveButton;
    private RecyclerView devicesRecyclerView;
    private TextView emptyStateView;

    /**
     * Both actions are read only inside the settings-check listener and onActivityResult, not at
     * the call, so they only need to be set before the check reports back.
     */
    private Action resolutionSucceededAction;
    private Action resolutionCancelledAction;
    /**
     * The host activity, cast in onAttach; it reports whether the service runs, starts or stops
     * it, and has its listener cleared in onDetach.
     */
    private ServiceHost serviceHost;

    /**
     * Asks Play services whether a low-power location request that also needs BLE can be met.
     * Settings that already satisfy it are reported through the success action.
     * RESOLUTION_REQUIRED opens the system dialog with request code 10, and its answer arrives in
     * onActivityResult. SETTINGS_CHANGE_UNAVAILABLE and any other failure are reported through the
     * cancel action.
     */
    private void checkLocationSettings() {
        // Low power is enough, since the request only asks whether location and BLE settings are
        // on, not for actual fixes.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        // setNeedBle adds Bluetooth to what must be enabled, and setAlwaysShow marks location as
        // required, which changes how the resolution dialog is worded.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setNeedBle(true)
                .setAlwaysShow(true);
        // getActivity() is passed straight in, so the check must start while the fragment is
        // attached.
        LocationServices.getSettingsClient(getActivity())
                .checkLocationSettings(builder.build())
                .addOnCompleteListener((task) -> {
                    try {
                        // Throws ApiException when the current settings do not satisfy the
                        // request; settings that already do complete the flow at once.
                        task.getResult(ApiException.class);
                        try {
                            // Exceptions from the action are printed, not rethrown, so a failing
                            // action cannot escape the completion listener.
                            resolutionSucceededAction.run();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } catch (ApiException e) {
                        switch (e.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Timber.d("LocationSettingsStatusCodes RESOLUTION_REQUIRED");
                                // If the cast or the intent launch fails, neither action runs and
                                // the Completable from requestLocationEnable stays pending.
                                try {
                                    // Cast to a resolvable exception.
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    resolvable.startResolutionForResult(
                                            getActivity(),
                                            10);
                                } catch (IntentSender.SendIntentException | ClassCastException sendEx) {
                                    // Ignore the error.
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // SETTINGS_CHANGE_UNAVAILABLE shares the default branch: no dialog can
                            // fix the settings, so the request ends as declined.
                            default:
                                try {
                                    resolutionCancelledAction.run();
                                } catch (Exception exception) {
                                    // Ignore the error.
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Takes no arguments; the bundle is set empty.
     */
    public static UserDevicesFragment newInstance() {
        Bundle args = new Bundle();
        UserDevicesFragment fragment = new UserDevicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Completes when the settings already fit or the user accepts the location dialog. Errors
     * with a plain Exception when the user declines or the settings cannot be changed or checked.
     * Each subscription overwrites the shared actions, so only the latest emitter gets the result.
     */
    private Completable requestLocationEnable() {
        // create runs this body once per subscription, so each subscriber starts its own settings
        // check.
        return Completable.create(emitter -> {
            checkLocationSettings();
            resolutionSucceededAction = emitter::onComplete;
            resolutionCancelledAction = () -> emitter.onError(new Exception());
        });
    }

    @Override
    public void dismissIssuesView() {
        // Already-hidden banners are left alone, so no transition is started when nothing would
        // change.
        if (issuesContainer.getVisibility() != View.GONE) {
            animateContentChange((ViewGroup) rootLayout);
            issuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10 matches the request code passed to startResolutionForResult in checkLocationSettings;
        // results for other codes are ignored.
        if (requestCode == 10) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    try {
                        Timber.d("LocationSettingsStatusCodes RESOLUTION_REQUIRED RESULT_OK");
                        resolutionSucceededAction.run();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // The user was asked to change settings, but chose not to
                    try {
                        Timber.d("LocationSettingsStatusCodes RESOLUTION_REQUIRED RESULT_CANCELED");
                        resolutionCancelledAction.run();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                // Any other result code runs neither action, so the pending Completable neither
                // completes nor fails.
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach so the fields, dispatchingInjector included, are
        // set before the rest of attach and create runs.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // Attaching to an activity that is not a ServiceHost fails at once with
        // IllegalArgumentException.
        if (!(context instanceof ServiceHost)) {
            throw new IllegalArgumentException("Activity using this fragment must implement "
                    + ServiceLifecycleListener.class.getName());
        }
        serviceHost = (ServiceHost) context;
        // Registering here routes service connect and disconnect callbacks to this fragment;
        // onDetach undoes it with null.
        serviceHost.setServiceLifecycleListener(this);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // An update dialog that the system restored (after rotation) lost its task: it gets the
        // one that showInfoAboutUpdate gives.
        if (childFragment instanceof AppUpdateInfoFragment) {
            ((AppUpdateInfoFragment) childFragment).setTask(() -> adapter.removeInfoItem());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registers the fragment for options menu callbacks.
        setHasOptionsMenu(true);
        rootLayout = inflater.inflate(R.layout.fragment_user_devices, container, false);
        rootLayout.findViewById(R.id.ll_gateway_state);
        separatorLine = rootLayout.findViewById(R.id.v_separate_line);
        gatewayOffTitle = rootLayout.findViewById(R.id.tv_gw_is_turned_off);
        gatewayOffDescription = rootLayout.findViewById(R.id.tv_gw_turned_off_description);
        // The icon goes in the top slot, so it sits above the off title; the empty-state text
        // below gets the same icon-over-label look.
        gatewayOffTitle
                .setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_phone), null, null);
        toggleButton = rootLayout.findViewById(R.id.btn_turn_on_off);
        issuesContainer = rootLayout.findViewById(R.id.cl_issues);
        issueDescription = rootLayout.findViewById(R.id.tv_issue_description);
        primaryResolveButton = rootLayout.findViewById(R.id.btn_resolve_1);
        secondaryResolveButton = rootLayout.findViewById(R.id.btn_resolve_2);
        devicesRecyclerView = rootLayout.findViewById(R.id.rv_devices);
        emptyStateView = rootLayout.findViewById(R.id.tv_empty_state);
        emptyStateView
                .setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_house), null, null);
        // Vertical list with divider lines between rows.
        devicesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        devicesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        devicesRecyclerView.setAdapter(adapter);

        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter detaches with the view, because its view calls reach into the views found
        // in onCreateView.
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener registered in onAttach so the host stops calling a detached
        // fragment.
        serviceHost.setServiceLifecycleListener(null);
    }

    @Override
    public void onServiceConnected(Scanner scanner) {
        presenter.onServiceConnected(scanner);
    }

    @Override
    public void onServiceDisconnected() {
        presenter.onServiceDisconnected();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached only after onCreateView has found the views, because presenter calls go
        // straight to them.
        presenter.attachView(this);
        toggleButton.setOnClickListener(v -> {
            // A running service asks for confirmation before stopping; a stopped one starts with
            // no dialog.
            if (serviceHost.isServiceLaunched()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.turn_off_gateway_message)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> serviceHost.stopServiceRequest())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                serviceHost.startServiceRequest();
            }
        });
        // When the service already ran before the view was created, the presenter attaches to it
        // now instead of waiting for onServiceConnected.
        if (serviceHost.isServiceLaunched()) {
            presenter.attachToCurrentlyRunningService();
        }
    }

    /**
     * Opens the system details screen for this app, where permissions can be changed; the repeat
     * permission banner wires its settings button here.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI names which app's details screen to open.
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        getContext().startActivity(intent);
    }

    /**
     * gatewayOff == true lays out the turned-off state: the off title and description, the "turn
     * on" label, and no list or banner. false shows the running state with the device list. The
     * state block is pinned to the parent top only while off.
     */
    @Override
    public Completable setGatewayStateView(boolean gatewayOff) {
        // The emitter is handed to TransitionCompletionListener for the 250 ms transition; the
        // timeout switches to an already complete Completable after 400 ms, so subscribers finish
        // within that time even if the listener never signals.
        return Completable.create(emitter -> {
            Transition transition = new AutoTransition();
            transition.setDuration(250);
            transition.addListener(new TransitionCompletionListener(this, emitter));
            // beginDelayedTransition has to run before the constraint and visibility changes below
            // so that they are animated.
            TransitionManager.beginDelayedTransition((ViewGroup) rootLayout, transition);

            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) rootLayout);
            if (gatewayOff) {
                set.connect(R.id.ll_gateway_state, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.applyTo((ConstraintLayout) rootLayout);

                separatorLine.setVisibility(View.GONE);
                gatewayOffTitle.setVisibility(View.VISIBLE);
                gatewayOffDescription.setVisibility(View.VISIBLE);
                ((AppCompatButton) toggleButton).setText(R.string.turn_on_gw);
                devicesRecyclerView.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.GONE);
                issuesContainer.setVisibility(View.GONE);
            } else {
                // Clearing the top link leaves the state block placed by its remaining
                // constraints.
                set.clear(R.id.ll_gateway_state, ConstraintSet.TOP);
                set.applyTo((ConstraintLayout) rootLayout);

                separatorLine.setVisibility(View.VISIBLE);
                gatewayOffTitle.setVisibility(View.GONE);
                gatewayOffDescription.setVisibility(View.GONE);
                ((AppCompatButton) toggleButton).setText(R.string.turn_off_gw);
                // The empty-state text is not set here; validateListEmptiness decides it after the
                // list loads.
                devicesRecyclerView.setVisibility(View.VISIBLE);
            }
        })
                .timeout(400L, TimeUnit.MILLISECONDS, Completable.complete().subscribeOn(AndroidSchedulers.mainThread()));
    }

    @Override
    public void showBluetoothIsDisabled(Task task) {
        // Each show* method animates the root, fills the shared banner views, rewires the buttons
        // and picks a one- or two-button layout; the latest call wins.
        animateContentChange((ViewGroup) rootLayout);
        issuesContainer.setVisibility(View.VISIBLE);
        issueDescription.setText(R.string.bluetooth_is_missing);
        issueDescription.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_bluetooth_disabled_black_24dp), null, null, null);
        primaryResolveButton.setText(R.string.turn_on);
        // Clears the icon that showInternetAndBluetoothIsDisabled puts on this button.
        primaryResolveButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        primaryResolveButton.setOnClickListener(v -> task.run());
        issuesStateViews.applySingleResolveLayout((ConstraintLayout) issuesContainer);
    }

    @Override
    public void showBluetoothIsUnavailable() {

    }

    @Override
    public void onBrokerConnected() {

    }

    @Override
    public void showInfoAboutUpdate() {
        // Looking up the tag keeps a second dialog from opening while one is shown or was
        // restored.
        if (getChildFragmentManager().findFragmentByTag(AppUpdateInfoFragment.class.getName()) == null) {
            // The task removes the update item from the list; onAttachFragment gives a restored
            // dialog the same task.
            AppUpdateInfoFragment.newInstance(() -> adapter.removeInfoItem())
                    .show(getChildFragmentManager(), AppUpdateInfoFragment.class.getName());
        }
    }

    @Override
    public void showInternetAndBluetoothIsDisabled(Task enableBluetooth, Task settingsForEnablingInternet) {
        animateContentChange((ViewGroup) rootLayout);
        issueDescription.setText(R.string.ble_and_internet_is_missing);
        // The description carries no icon here, since the two buttons show the Bluetooth and Wi-Fi
        // icons instead.
        issueDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        primaryResolveButton.setText(R.string.turn_on);
        primaryResolveButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_bluetooth_disabled_black_24dp), null, null, null);
        primaryResolveButton.setOnClickListener(v -> enableBluetooth.run());
        secondaryResolveButton.setText(R.string.settings);
        secondaryResolveButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_signal_wifi_off_black_24dp), null, null, null);
        secondaryResolveButton.setOnClickListener(v -> settingsForEnablingInternet.run());
        issuesContainer.setVisibility(View.VISIBLE);
        issuesStateViews.applyDoubleResolveLayout((ConstraintLayout) issuesContainer);
    }

    @Override
    public void showInternetIsDisabled(Task settingsForEnablingInternet) {
        animateContentChange((ViewGroup) rootLayout);
        issuesContainer.setVisibility(View.VISIBLE);
        issueDescription.setText(R.string.internet_is_missing);
        issueDescription.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_signal_wifi_off_black_24dp), null, null, null);
        primaryResolveButton.setText(R.string.settings);
        primaryResolveButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        primaryResolveButton.setOnClickListener(v -> settingsForEnablingInternet.run());
        issuesStateViews.applySingleResolveLayout((ConstraintLayout) issuesContainer);
    }

    @Override
    public Completable showLocationServiceEnableExplanation() {
        // The banner is filled at once, but the button is bound to the result only on subscribe;
        // until then it keeps any listener an earlier banner gave it.
        animateContentChange((ViewGroup) rootLayout);
        issuesContainer.setVisibility(View.VISIBLE);
        issueDescription.setText(R.string.location_enable_explanation);
        issueDescription.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_bluetooth_disabled_black_24dp), null, null, null);
        primaryResolveButton.setText(R.string.turn_on);
        primaryResolveButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        issuesStateViews.applySingleResolveLayout((ConstraintLayout) issuesContainer);
        // Completes on the first tap; later taps call onComplete again, which an RxJava emitter
        // ignores once terminated.
        return Completable.create(emitter ->
                primaryResolveButton.setOnClickListener(v ->
                        emitter.onComplete()));
    }

    @Override
    public Completable showLocationServiceIsDisabled() {
        // Goes straight to the Play services settings check, with no banner first.
        return requestLocationEnable();
    }

    @Override
    public Completable showLocationServicePermissionExplanation(boolean firstTime) {
        animateContentChange((ViewGroup) rootLayout);
        issuesContainer.setVisibility(View.VISIBLE);
        // firstTime true gives the first text, a Bluetooth icon and a turn-on button; false gives
        // the second text, no icon, a settings button and a try-again button.
        issueDescription.setText(firstTime ? R.string.location_permission_explanation_1 : R.string.location_permission_explanation_2);
        issueDescription
                .setCompoundDrawablesWithIntrinsicBounds(
                        ((firstTime) ? AppCompatResources.getDrawable(getActivity(), R.drawable.ic_bluetooth_disabled_black_24dp) : null),
                        null,
                        null,
                        null);
        primaryResolveButton.setText(firstTime ? R.string.turn_on : R.string.settings);
        primaryResolveButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Only the repeat case wires a button up front; in the first-time case the primary button
        // is bound to the emitter below.
        if (!firstTime) {
            primaryResolveButton.setOnClickListener(v -> openAppSettings());
            secondaryResolveButton.setText(R.string.try_again);
            secondaryResolveButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (firstTime) {
            issuesStateViews.applySingleResolveLayout((ConstraintLayout) issuesContainer);
        } else {
            issuesStateViews.applyDoubleResolveLayout((ConstraintLayout) issuesContainer);
        }
        // true completes on the primary turn-on button; false completes on the secondary try-again
        // button while the primary stays on openAppSettings.
        return Completable.create(emitter -> {
            if (firstTime) {
                primaryResolveButton.setOnClickListener(v -> emitter.onComplete());
            } else {
                secondaryResolveButton.setOnClickListener(v -> emitter.onComplete());
            }
        });
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingInjector;
    }

    @Override
    public void updateDeviceConnectionState(String address, int state) {
        // runOnUiThread moves the adapter update to the main thread, running it at once when
        // already there; getActivity() is dereferenced, so the fragment must be attached.
        getActivity().runOnUiThread(() -> adapter.updateConnectionState(address, state));
    }

    @Override
    public void validateListEmptiness() {
        // Shows the empty text only when the adapter reports zero items.
        emptyStateView.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Lasts 300 ms, against 250 ms in setGatewayStateView, and reports no completion.
     */
    private void animateContentChange(ViewGroup rootView) {
        Transition transition = new AutoTransition();
        transition.setDuration(300);
        TransitionManager.beginDelayedTransition(rootView, transition);
    }
}
