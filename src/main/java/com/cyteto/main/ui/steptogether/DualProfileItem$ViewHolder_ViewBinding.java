/*
 * Binds the nine views of a DualProfileItem row to its ViewHolder fields and releases them again.
 * The constructor finds each view by id inside the row's view and stores it in the holder. unbind
 * clears those fields and the holder reference and can run only once. Butter Knife's required
 * lookup throws, naming the field, when an id is missing from the row or its view has another
 * type, so the layout and the holder must stay in step.
 */
package com.cyteto.main.ui.steptogether;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cyteto.main.common.view.MODraweeView;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for DualProfileItem.ViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class DualProfileItem$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private DualProfileItem.ViewHolder target;

    public DualProfileItem$ViewHolder_ViewBinding(final DualProfileItem.ViewHolder target, View source) {
        this.target = target;

        // Field names and ids differ: title takes title_textview, and subtitle takes
        // body_textview.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.body_textview, "field 'subtitle'", TextView.class);
        // firstImage and secondImage take primary_image_view and secondary_image_view
        // respectively.
        target.firstImage = Utils.findRequiredViewAsType(source, R.id.primary_image_view, "field 'firstImage'", MODraweeView.class);
        target.secondImage = Utils.findRequiredViewAsType(source, R.id.secondary_image_view, "field 'secondImage'", MODraweeView.class);
        target.primaryButton = Utils.findRequiredViewAsType(source, R.id.primary_button, "field 'primaryButton'", Button.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
        // stats_view must be a LinearLayout in the row's layout, or the lookup fails.
        target.statsLayout = Utils.findRequiredViewAsType(source, R.id.stats_view, "field 'statsLayout'", LinearLayout.class);
        target.goalsValue = Utils.findRequiredViewAsType(source, R.id.goals_value_textview, "field 'goalsValue'", TextView.class);
        target.daysValue = Utils.findRequiredViewAsType(source, R.id.days_value_textview, "field 'daysValue'", TextView.class);
    }

    @Override
    public void unbind() {
        DualProfileItem.ViewHolder target = this.target;
        // A second unbind throws here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field makes the holder let go of the row's views.
        target.title = null;
        target.subtitle = null;
        target.firstImage = null;
        target.secondImage = null;
        target.primaryButton = null;
        target.cancelButton = null;
        target.statsLayout = null;
        target.goalsValue = null;
        target.daysValue = null;
    }
}
