/*
 * Looks up eight views of a reward action row (image, title, subtitle, gem count, lock icon,
 * progress bar, progress layout and progress text) and assigns them to the holder; unbind sets all
 * eight back to null. Every lookup is required and typed, so a layout missing one of these ids, or
 * holding another view type under it, throws an IllegalStateException that names the field.
 */
package com.cyteto.main.ui.reward.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.MODraweeView;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for RewardActionAdapter.RewardActionViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class RewardActionAdapter$RewardActionViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses it both to block a second
     * call and to reach the holder's fields.
     */
    private RewardActionAdapter.RewardActionViewHolder target;

    public RewardActionAdapter$RewardActionViewHolder_ViewBinding(final RewardActionAdapter.RewardActionViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.reward_action_imageview, "field 'imageView'", MODraweeView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.reward_action_title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.reward_action_subtitle, "field 'subtitleView'", TextView.class);
        target.gemCount = Utils.findRequiredViewAsType(source, R.id.cell_gem_count, "field 'gemCount'", TextView.class);
        target.lockView = Utils.findRequiredViewAsType(source, R.id.cell_reward_lock, "field 'lockView'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AnimatedProgressBar.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
        target.progressTextView = Utils.findRequiredViewAsType(source, R.id.progress_text_view, "field 'progressTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        RewardActionAdapter.RewardActionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null lets the holder drop its view references once the bindings
        // are released.
        target.imageView = null;
        target.titleView = null;
        target.subtitleView = null;
        target.gemCount = null;
        target.lockView = null;
        target.progressBar = null;
        target.progressLayout = null;
        target.progressTextView = null;
    }
}
