/*
 * Shows an update-info dialog whose toolbar close button only dismisses it, while its action view
 * records in PreferenceRepository that the info was shown, runs the caller's Task and then
 * dismisses. onAttach injects the repository and sets the dialog style before the view is built,
 * and onViewCreated wires both click handlers. The action handler calls task.run() directly, so
 * setTask must have run before that view can be tapped.
 */
package com.quarera.gateway.presentation.update;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.quarera.gateway.core.util.Task;
import com.quarera.gateway.domain.interfaces.PreferenceRepository;
import com.quarera.gateway.presentation.R;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public class AppUpdateInfoFragment extends DialogFragment {

    /**
     * Filled in by AppUpdateInfoFragment_MembersInjector during onAttach, so it is usable from
     * onViewCreated onward.
     */
    @Inject
    PreferenceRepository preferenceRepository;
    /**
     * Held only in memory and never written to savedInstanceState.
     */
    private Task task;

    public void setTask(Task task) {
        this.task = task;
    }

    /**
     * The task is kept in a field, not in the arguments Bundle, so a dialog that the system
     * recreates gets it again from its parent through setTask.
     */
    public static AppUpdateInfoFragment newInstance(Task task) {
        AppUpdateInfoFragment fragment = new AppUpdateInfoFragment();
        fragment.setTask(task);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach so preferenceRepository is set before any later lifecycle
        // step can reach it.
        AndroidSupportInjection.inject(this);
        // DialogFragment reads the style when it creates its dialog, which happens after attach,
        // so setting it here takes effect; STYLE_NO_TITLE leaves the toolbar as the only title
        // bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppUpdateNoTitleDialogFragmentTheme);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_update_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.info);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_close_white_24dp_vector));
        toolbar.setNavigationOnClickListener(v -> {
            dismiss();
        });

        view.findViewById(R.id.tv_action).setOnClickListener(v -> {
            // The flag is written before the task runs, so it is already recorded even if the task
            // throws before dismiss is reached.
            preferenceRepository.setUpdateInfoShowed(true);
            task.run();
            dismiss();
        });
    }
}
