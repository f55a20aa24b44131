/*
 * Binds titleView of GoalLimitHeader.ViewHolder to the required cell_common_title view in the
 * constructor. unbind sets it to null and clears target, so a second call throws
 * IllegalStateException.
 */
package com.cyteto.main.ui.goalmanager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class MySubscriptionsFragment$GoalLimitHeader$ViewHolder_ViewBinding implements Unbinder {
    private MySubscriptionsFragment.GoalLimitHeader.ViewHolder target;

    public MySubscriptionsFragment$GoalLimitHeader$ViewHolder_ViewBinding(MySubscriptionsFragment.GoalLimitHeader.ViewHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        MySubscriptionsFragment.GoalLimitHeader.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
    }
}
