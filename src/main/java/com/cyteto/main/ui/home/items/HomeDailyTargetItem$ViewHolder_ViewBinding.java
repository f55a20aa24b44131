/*
 * Assigns the five view fields of HomeDailyTargetItem$ViewHolder from a row and clears them on
 * unbind. Every lookup checks the view's class against the field type, so a layout mismatch
 * surfaces here as an error naming the field. unbind clears target before touching the fields and
 * throws if it has already run.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.common.view.MODraweeView;

public class HomeDailyTargetItem$ViewHolder_ViewBinding implements Unbinder {
    private HomeDailyTargetItem$ViewHolder target;

    public HomeDailyTargetItem$ViewHolder_ViewBinding(HomeDailyTargetItem$ViewHolder target, View source) {
        this.target = target;

        // Title and subtitle use the same common ids as the other home cells, so the layout must
        // define both as TextViews.
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
        // The common image id is stored in the field named iconView here, although other holders
        // call it image.
        target.iconView = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'iconView'", MODraweeView.class);
        // cell_home_target_progress must be an AnimatedProgressView; any other class throws at
        // bind time.
        target.progressView = Utils.findRequiredViewAsType(source, R.id.cell_home_target_progress, "field 'progressView'", AnimatedProgressView.class);
        target.targetContainer = Utils.findRequiredViewAsType(source, R.id.cell_home_target_container, "field 'targetContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeDailyTargetItem$ViewHolder target = this.target;
        // Second calls throw; target is nulled only on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields are cleared so the holder stops referencing the row's views after unbinding.
        target.title = null;
        target.subtitle = null;
        target.iconView = null;
        target.progressView = null;
        target.targetContainer = null;
    }
}
