/*
 * Fills the nine view fields of a RewardActionItemViewHolder from the cell's inflated view and
 * nulls them again on unbind. No click listeners are attached, so unbind has nothing to clear
 * beyond the field references. RewardActionListItem.bindViewHolder dereferences every one of these
 * fields, so the holder must be bound before it is used.
 */
package com.cyteto.main.ui.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.MODraweeView;

public class RewardActionListItem$RewardActionItemViewHolder_ViewBinding implements Unbinder {
    private RewardActionListItem.RewardActionItemViewHolder target;

    /**
     * Each lookup is required and typed: a missing id, or a view not assignable to the listed
     * class, fails construction with the field name in the message. For example, progress_bar must
     * be an AnimatedProgressBar.
     */
    public RewardActionListItem$RewardActionItemViewHolder_ViewBinding(RewardActionListItem.RewardActionItemViewHolder target, View source) {
        this.target = target;

        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.reward_action_imageview, "field 'imageView'", MODraweeView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.reward_action_title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.reward_action_subtitle, "field 'subtitleView'", TextView.class);
        target.gemCount = Utils.findRequiredViewAsType(source, R.id.cell_gem_count, "field 'gemCount'", TextView.class);
        target.lockView = Utils.findRequiredViewAsType(source, R.id.cell_reward_lock, "field 'lockView'", ImageView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
        target.progressTextView = Utils.findRequiredViewAsType(source, R.id.progress_text_view, "field 'progressTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AnimatedProgressBar.class);
    }

    @Override
    public void unbind() {
        RewardActionListItem.RewardActionItemViewHolder target = this.target;
        // A second unbind throws IllegalStateException instead of nulling fields that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentLayout = null;
        target.imageView = null;
        target.titleView = null;
        target.subtitleView = null;
        target.gemCount = null;
        target.lockView = null;
        target.progressLayout = null;
        target.progressTextView = null;
        target.progressBar = null;
    }
}
