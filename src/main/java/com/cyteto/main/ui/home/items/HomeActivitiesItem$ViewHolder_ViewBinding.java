/*
 * Fills the five fields of HomeActivitiesItem$ViewHolder from a row view and clears them again.
 * The constructor looks up each id in source; the three typed lookups also check the view's class,
 * while the two arrows are taken as plain Views. unbind nulls every field and throws if called a
 * second time.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class HomeActivitiesItem$ViewHolder_ViewBinding implements Unbinder {
    private HomeActivitiesItem$ViewHolder target;

    public HomeActivitiesItem$ViewHolder_ViewBinding(HomeActivitiesItem$ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing, and a typed lookup also throws if the view has
        // another class, so a layout mismatch fails here at binding rather than later at first
        // use.
        target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'category'", TextView.class);
        // An untyped lookup: any view class is accepted for the arrows.
        target.leftArrow = Utils.findRequiredView(source, R.id.action_skip_left, "field 'leftArrow'");
        target.rightArrow = Utils.findRequiredView(source, R.id.action_skip_right, "field 'rightArrow'");
    }

    @Override
    public void unbind() {
        HomeActivitiesItem$ViewHolder target = this.target;
        // Guards against a second unbind, which would otherwise null fields a fresh binding may
        // have set.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every bound field is nulled so the holder stops referencing the row's views once
        // unbound.
        target.image = null;
        target.title = null;
        target.category = null;
        target.leftArrow = null;
        target.rightArrow = null;
    }
}
