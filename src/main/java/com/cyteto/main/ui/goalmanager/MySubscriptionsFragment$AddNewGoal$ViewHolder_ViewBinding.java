/*
 * Binds contentView and textView of AddNewGoal.ViewHolder to views in the row. The constructor
 * looks up both ids in the source view and requires each one to be present. unbind sets both
 * fields to null and may be called only once.
 */
package com.cyteto.main.ui.goalmanager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class MySubscriptionsFragment$AddNewGoal$ViewHolder_ViewBinding implements Unbinder {
    private MySubscriptionsFragment.AddNewGoal.ViewHolder target;

    public MySubscriptionsFragment$AddNewGoal$ViewHolder_ViewBinding(MySubscriptionsFragment.AddNewGoal.ViewHolder target, View source) {
        this.target = target;

        target.contentView = Utils.findRequiredView(source, R.id.cell_content_view, "field 'contentView'");
        target.textView = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        MySubscriptionsFragment.AddNewGoal.ViewHolder target = this.target;
        // target also records that the bindings were cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.textView = null;
    }
}
