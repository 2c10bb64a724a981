/*
 * Rearranges an issue row in a ConstraintLayout between two layouts. With one resolve button, the
 * description sits on the left and btn_resolve_1 on the right, both centred vertically, and
 * btn_resolve_2 is hidden. With two, the description spans the top and the two buttons sit side by
 * side below it. Both methods clone the layout's current constraints, clear every side of the
 * three views, reconnect them and apply the result, so they can be called in either order and any
 * number of times.
 */
package com.quarera.gateway.presentation.userdevicelist;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.quarera.gateway.core.injectionmisc.PerUserDevicesFragment;
import com.quarera.gateway.core.util.DisplayMetricsConverter;
import com.quarera.gateway.presentation.R;

import javax.inject.Inject;

/**
 * One instance is shared within the PerUserDevicesFragment scope; the class holds no state, so
 * sharing it is harmless.
 */
@PerUserDevicesFragment
public class IssuesStateViews {

    @Inject
    public IssuesStateViews() {

    }

    /**
     * Puts the description and btn_resolve_1 in a horizontal chain across the parent and hides
     * btn_resolve_2.
     */
    void applySingleResolveLayout(ConstraintLayout constraintLayout) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps the constraints of every other view in the layout unchanged when applyTo
        // writes the set back.
        constraintSet.clone(constraintLayout);
        constraintSet.clear(R.id.tv_issue_description, ConstraintSet.START);
        constraintSet.clear(R.id.tv_issue_description, ConstraintSet.END);
        constraintSet.clear(R.id.tv_issue_description, ConstraintSet.TOP);
        constraintSet.clear(R.id.tv_issue_description, ConstraintSet.BOTTOM);

        // Clearing all four sides drops anchors left by applyDoubleResolveLayout, for example
        // btn_resolve_1's TOP tied to the description's BOTTOM, which would otherwise survive
        // because connect only replaces the sides it sets.
        constraintSet.clear(R.id.btn_resolve_1, ConstraintSet.START);
        constraintSet.clear(R.id.btn_resolve_1, ConstraintSet.END);
        constraintSet.clear(R.id.btn_resolve_1, ConstraintSet.TOP);
        constraintSet.clear(R.id.btn_resolve_1, ConstraintSet.BOTTOM);

        constraintSet.clear(R.id.btn_resolve_2, ConstraintSet.START);
        constraintSet.clear(R.id.btn_resolve_2, ConstraintSet.END);
        constraintSet.clear(R.id.btn_resolve_2, ConstraintSet.TOP);
        constraintSet.clear(R.id.btn_resolve_2, ConstraintSet.BOTTOM);

        // GONE takes the second button out of measurement, so the leftover space goes to the
        // description.
        constraintSet.setVisibility(R.id.btn_resolve_2, View.GONE);

        constraintSet.connect(R.id.tv_issue_description, ConstraintSet.START,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        // This end-to-start link, together with btn_resolve_1's start-to-end link below, forms a
        // two-way chain that sizes the description against the button.
        constraintSet.connect(R.id.tv_issue_description, ConstraintSet.END,
                R.id.btn_resolve_1, ConstraintSet.START);
        constraintSet.connect(R.id.tv_issue_description, ConstraintSet.TOP,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.tv_issue_description, ConstraintSet.BOTTOM,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);

        // The (int) cast truncates, so a converted value of 22.5 px becomes a 22 px margin.
        constraintSet.setMargin(R.id.tv_issue_description, ConstraintSet.START, (int) DisplayMetricsConverter.convertDpToPixel(8f));
        constraintSet.setMargin(R.id.tv_issue_description, ConstraintSet.END, (int) DisplayMetricsConverter.convertDpToPixel(8f));
        constraintSet.setMargin(R.id.tv_issue_description, ConstraintSet.TOP, (int) DisplayMetricsConverter.convertDpToPixel(8f));
        constraintSet.setMargin(R.id.tv_issue_description, ConstraintSet.BOTTOM, (int) DisplayMetricsConverter.convertDpToPixel(8f));

        // Top and bottom both tied to the parent centre the button vertically, matching the
        // description.
        constraintSet.connect(R.id.btn_resolve_1, ConstraintSet.BOTTOM,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.btn_resolve_1, ConstraintSet.END,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.btn_resolve_1, ConstraintSet.START,
                R.id.tv_issue_description, ConstraintSet.END);
        constraintSet.connect(R.id.btn_resolve_1, ConstraintSet.TOP,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);

        // Replaces the layout's constraints with the edited copy.
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Stacks the description over a row of two buttons chained between the parent's edges and
     * makes btn_resolve_2 visible again.
     */
    void applyDoubleResolveLayout(ConstraintLayout constraintLayout) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        // Clearing matters for sides not reconnected below: the description's BOTTOM and
        // btn_resolve_1's BOTTOM stay tied to the parent from the single layout unless cleared
        // here.
        constraintSet.clear(R.id.tv_issue_description, ConstraintSet.START);
        constraintSet.clear(R.id.tv_issue_description, ConstraintSet.END);
        constraintSet.clear(R.id.tv_issue_description, ConstraintSet.TOP);
        constraintSet.clear(R.id.tv_issue_description, ConstraintSet.BOTTOM);

        constraintSet.clear(R.id.btn_resolve_1, ConstraintSet.START);
        constraintSet.clear(R.id.btn_resolve_1, ConstraintSet.END);
        constraintSet.clear(R.id.btn_resolve_1, ConstraintSet.TOP);
        constraintSet.clear(R.id.btn_resolve_1, ConstraintSet.BOTTOM);

        constraintSet.clear(R.id.btn_resolve_2, ConstraintSet.START);
        constraintSet.clear(R.id.btn_resolve_2, ConstraintSet.END);
        constraintSet.clear(R.id.btn_resolve_2, ConstraintSet.TOP);
        constraintSet.clear(R.id.btn_resolve_2, ConstraintSet.BOTTOM);

        // Undoes the GONE set by applySingleResolveLayout.
        constraintSet.setVisibility(R.id.btn_resolve_2, View.VISIBLE);

        constraintSet.connect(R.id.tv_issue_description, ConstraintSet.END,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.tv_issue_description, ConstraintSet.START,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.tv_issue_description, ConstraintSet.TOP,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);

        // The BOTTOM margin is set although the description's BOTTOM is left unconnected here.
        constraintSet.setMargin(R.id.tv_issue_description, ConstraintSet.START, (int) DisplayMetricsConverter.convertDpToPixel(8f));
        constraintSet.setMargin(R.id.tv_issue_description, ConstraintSet.END, (int) DisplayMetricsConverter.convertDpToPixel(8f));
        constraintSet.setMargin(R.id.tv_issue_description, ConstraintSet.TOP, (int) DisplayMetricsConverter.convertDpToPixel(8f));
        constraintSet.setMargin(R.id.tv_issue_description, ConstraintSet.BOTTOM, (int) DisplayMetricsConverter.convertDpToPixel(8f));

        // btn_resolve_1 and btn_resolve_2 point at each other's facing edges and at the parent's
        // outer edges, forming a horizontal chain that shares the row.
        constraintSet.connect(R.id.btn_resolve_1, ConstraintSet.START,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.btn_resolve_1, ConstraintSet.TOP,
                R.id.tv_issue_description, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.btn_resolve_1, ConstraintSet.END,
                R.id.btn_resolve_2, ConstraintSet.START);

        constraintSet.connect(R.id.btn_resolve_2, ConstraintSet.END,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.btn_resolve_2, ConstraintSet.START,
                R.id.btn_resolve_1, ConstraintSet.END);
        // Only btn_resolve_1 is tied to the description, and btn_resolve_2 aligns its top to
        // btn_resolve_1, so both sit on the same line.
        constraintSet.connect(R.id.btn_resolve_2, ConstraintSet.TOP,
                R.id.btn_resolve_1, ConstraintSet.TOP);

        constraintSet.applyTo(constraintLayout);
    }
}
