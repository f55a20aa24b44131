/*
 * Fills the header view holder's title, score and description TextViews from the cell layout and
 * fails when a view is missing or of another type. unbind clears the fields again and may run only
 * once.
 */
package com.cyteto.main.ui.userprofile.healthediting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class HealthObjectHeaderItem$ViewHolder_ViewBinding implements Unbinder {
    private HealthObjectHeaderItem.ViewHolder holder;

    public HealthObjectHeaderItem$ViewHolder_ViewBinding(HealthObjectHeaderItem.ViewHolder target, View source) {
        this.holder = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.cell_user_profile_health_editing_header_title_label, "field 'title'", TextView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.cell_user_profile_health_editing_header_score_label, "field 'score'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.cell_user_profile_health_editing_header_description_label, "field 'description'", TextView.class);
    }

    @Override
    public void unbind() {
        HealthObjectHeaderItem.ViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a repeated unbind throws instead of clearing the fields
        // twice.
        this.holder = null;

        target.title = null;
        target.score = null;
        target.description = null;
    }
}
