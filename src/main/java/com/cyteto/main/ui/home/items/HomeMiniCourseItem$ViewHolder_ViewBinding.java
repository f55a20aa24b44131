/*
 * Binds and releases the six fields of HomeMiniCourseItem$ViewHolder. The constructor does a
 * class-checked lookup for each id in the source row and stores the view in the matching field.
 * unbind nulls its target reference and then all six fields, and throws on any call after the
 * first.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.MODraweeView;

public class HomeMiniCourseItem$ViewHolder_ViewBinding implements Unbinder {
    private HomeMiniCourseItem$ViewHolder target;

    public HomeMiniCourseItem$ViewHolder_ViewBinding(HomeMiniCourseItem$ViewHolder target, View source) {
        this.target = target;

        // Every lookup throws if its id is absent, so the row layout must define all six ids,
        // including progress_message and completed.
        target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
        // cell_common_subtitle fills level; the error text names level so a missing id can be
        // traced to this field.
        target.level = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'level'", TextView.class);
        // progress_bar must be the custom AnimatedProgressBar, as in the home card holder.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AnimatedProgressBar.class);
        target.progressMessage = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'progressMessage'", TextView.class);
        target.completedImageView = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completedImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeMiniCourseItem$ViewHolder target = this.target;
        // Once target is null, unbind has already run, so a repeat call fails immediately.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each of the six fields set in the constructor is released here in the same order.
        target.image = null;
        target.title = null;
        target.level = null;
        target.progressBar = null;
        target.progressMessage = null;
        target.completedImageView = null;
    }
}
