/*
 * Shows help sections whose detail text expands or collapses when a section's container is tapped,
 * and turns chosen phrases in that text into links that open the system Wi-Fi, Bluetooth or
 * wireless settings. onCreateView finds the views, adds a ClickableSpan to each phrase through
 * makeClickableSpan, and wires each container through setupExpander. setupExpander keeps each
 * section's open or closed state in the container's tag. Dagger injects the presenter in onAttach,
 * and the fragment attaches to it in onViewCreated and detaches in onDestroyView.
 */
package com.quarera.gateway.presentation.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.quarera.gateway.core.util.Task;
import com.quarera.gateway.presentation.R;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class HelpFragment extends Fragment implements HelpFragmentContract.View, HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    @Inject
    HelpFragmentContract.Presenter presenter;

    private TextView fourDetail;
    private LinearLayout fourContainer;
    private TextView fiveDetail;
    private LinearLayout fiveContainer;
    private TextView sevenDetail;
    private LinearLayout sevenContainer;
    private LinearLayout sixContainer;
    private TextView wifiDetail;
    private TextView bleDetail;

    /**
     * Must run before the visibility changes: beginDelayedTransition records the current layout,
     * then animates later changes over 200 ms. The cast needs the fragment's root view to be a
     * ViewGroup.
     */
    private void animateLayoutChange(){
        Transition transition = new AutoTransition();
        transition.setDuration(200);
        TransitionManager.beginDelayedTransition((ViewGroup) getView(), transition);
    }

    private void makeClickableSpan(TextView view, Task task, String substring){
        // Setting a movement method first makes the TextView keep its text as a Spannable, which
        // the cast below needs, and lets taps reach the span.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spans = (Spannable) view.getText();
        ClickableSpan c = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                task.run();
            }
        };

        // indexOf finds only the first occurrence, and returns -1 if the phrase is absent, so no
        // span is set and the text stays plain. Example: in "Open «Wi-Fi»", the phrase "«Wi-Fi»"
        // gives start 5 and end 12.
        int start = view.getText().toString().indexOf(substring);
        int end = start + substring.length();
        if (start >= 0 && end >= 0) spans.setSpan(c, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public static HelpFragment newInstance() {
        Bundle args = new Bundle();
        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so presenter and fragmentInjector are set before
        // any later lifecycle step uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item;
        // Hides the menu item with id help in the menu built for this screen; findItem must find
        // such an item here.
        if (menu != null) {
            item = menu.findItem(R.id.help);
            item.setVisible(false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help, container, false);

        TextView three = v.findViewById(R.id.tv_three);
        three.setMovementMethod(LinkMovementMethod.getInstance());


        fourDetail = v.findViewById(R.id.tv_four_full);
        fourDetail.setMovementMethod(LinkMovementMethod.getInstance());
        fourContainer = v.findViewById(R.id.ll_four);

        fiveDetail = v.findViewById(R.id.tv_five_full);
        fiveContainer = v.findViewById(R.id.ll_five);

        wifiDetail = v.findViewById(R.id.tv_six_full_wifi);
        makeClickableSpan(wifiDetail, () -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)), "«Wi-Fi»");

        bleDetail = v.findViewById(R.id.tv_six_full_ble);
        makeClickableSpan(bleDetail, () -> startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)), "«Bluetooth»");

        sixContainer = v.findViewById(R.id.ll_six);

        sevenDetail = v.findViewById(R.id.tv_seven_full);
        // The link phrase comes from the apn_and_more string resource, so it must appear verbatim
        // in this view's text or no link is made.
        makeClickableSpan(sevenDetail, () -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)), getString(R.string.apn_and_more));
        sevenContainer = v.findViewById(R.id.ll_seven);

        setupExpander(fourContainer, fourDetail);
        setupExpander(fiveContainer, fiveDetail);
        // One container can drive several details: the sixth section shows and hides the Wi-Fi and
        // Bluetooth texts together.
        setupExpander(sixContainer, wifiDetail, bleDetail);
        setupExpander(sevenContainer, sevenDetail);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching clears the presenter's subscriptions and drops its reference to this view,
        // undoing the attach made in onViewCreated.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    private void setupExpander(View container, View... details){
        container.setOnClickListener(v -> {
           // The container's tag is the expanded flag: null means collapsed, and Void.TYPE is only
           // a non-null marker for expanded. So the first tap expands.
           if (v.getTag() == null){
               v.setTag(Void.TYPE);
               animateLayoutChange();
               for (View detail : details) {
                   detail.setVisibility(View.VISIBLE);
               }
           }else {
               v.setTag(null);
               animateLayoutChange();
               for (View detail : details) {
                   detail.setVisibility(View.GONE);
               }
           }
        });
    }
}
