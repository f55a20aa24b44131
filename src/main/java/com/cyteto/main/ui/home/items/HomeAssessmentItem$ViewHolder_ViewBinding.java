/*
 * Assigns HomeAssessmentItem$ViewHolder's five view fields from a row and nulls them on unbind.
 * The constructor performs class-checked lookups for the reward image, title, subtitle, gem count
 * and parent layout. unbind is single-use: once target is null, a further call throws.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class HomeAssessmentItem$ViewHolder_ViewBinding implements Unbinder {
    private HomeAssessmentItem$ViewHolder target;

    public HomeAssessmentItem$ViewHolder_ViewBinding(HomeAssessmentItem$ViewHolder target, View source) {
        this.target = target;

        // The reward_action ids differ from the cell_common ids of the other home cells, so this
        // holder needs a layout that defines the reward ids.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.reward_action_imageview, "field 'imageView'", MODraweeView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.reward_action_title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.reward_action_subtitle, "field 'subtitleView'", TextView.class);
        // The lookups are independent of one another, so their order here need not follow the
        // field order in the holder.
        target.gemCount = Utils.findRequiredViewAsType(source, R.id.cell_gem_count, "field 'gemCount'", TextView.class);
        // Fails at binding if parent_layout is anything other than a ConstraintLayout.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        // Held in a local so this.target can be cleared first while the fields are still reachable
        // for release.
        HomeAssessmentItem$ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is cleared here; a field added to the holder must be
        // added to both places.
        target.imageView = null;
        target.titleView = null;
        target.subtitleView = null;
        target.gemCount = null;
        target.parentLayout = null;
    }
}
