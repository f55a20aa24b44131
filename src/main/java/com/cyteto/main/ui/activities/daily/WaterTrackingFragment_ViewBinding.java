/*
 * Binds WaterTrackingFragment to its layout. The constructor fills the three text views, the three
 * buttons and the liquid surface, and wires the next, previous and add buttons to nextDay,
 * previousDay and onAddDrinkButtonClicked; unbind clears all of these. Each button is looked up
 * once with findRequiredView and then cast to Button, because it serves as both a field and a
 * click target. A second unbind throws because target is already null.
 */
package com.cyteto.main.ui.activities.daily;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mycardboarddreams.liquidsurface.LiquidSurfaceView;
import com.myhealthsphere.challenger.R;

public class WaterTrackingFragment_ViewBinding implements Unbinder {
    private WaterTrackingFragment target;

    /**
     * Held only so that unbind can remove their listeners after the target's fields are cleared.
     */
    private View nextView;
    private View previousView;
    private View addDrinkView;

    public WaterTrackingFragment_ViewBinding(final WaterTrackingFragment target, View source) {
        this.target = target;

        // A missing id, or a view of the wrong type, throws at bind time with the field name in
        // the message.
        target.drinkCountTextView = Utils.findRequiredViewAsType(source, R.id.water_tracking_current_count,
                "field 'drinkCountTextView'", TextView.class);
        target.progressTextView = Utils.findRequiredViewAsType(source, R.id.water_tracking_progress, "field 'progressTextView'",
                TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.water_tracking_date, "field 'dateTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.water_tracking_next, "field 'nextButton' and method 'nextDay'");
        target.nextButton = Utils.castView(view, R.id.water_tracking_next, "field 'nextButton'", Button.class);
        nextView = view;
        // Debounced listeners drop a click that follows another too closely, so a fast double tap
        // moves the day only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.nextDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.water_tracking_previous,
                "field 'previousButton' and method 'previousDay'");
        target.previousButton = Utils.castView(view, R.id.water_tracking_previous, "field 'previousButton'",
                Button.class);
        previousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.previousDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.water_tracking_add_button,
                "field 'mAddDrinkButton' and method 'onAddDrinkButtonClicked'");
        target.mAddDrinkButton = Utils.castView(view, R.id.water_tracking_add_button, "field 'mAddDrinkButton'",
                Button.class);
        addDrinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onAddDrinkButtonClicked();
            }
        });
        // Bound last and given no click listener; the fragment drives it directly.
        target.mLiquidWorld = Utils.findRequiredViewAsType(source, R.id.water_tracking_opengl_layer,
                "field 'mLiquidWorld'", LiquidSurfaceView.class);
    }

    @Override
    public void unbind() {
        WaterTrackingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drinkCountTextView = null;
        target.progressTextView = null;
        target.dateTextView = null;
        target.nextButton = null;
        target.previousButton = null;
        target.mAddDrinkButton = null;
        // Once mLiquidWorld is null, a refreshLiquid that is still posted returns at its first
        // check.
        target.mLiquidWorld = null;

        // Listeners are detached through the saved views, because target's button fields are
        // already null.
        nextView.setOnClickListener(null);
        nextView = null;
        previousView.setOnClickListener(null);
        previousView = null;
        addDrinkView.setOnClickListener(null);
        addDrinkView = null;
    }
}
