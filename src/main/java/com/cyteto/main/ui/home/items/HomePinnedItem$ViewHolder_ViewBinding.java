/*
 * Assigns the four view fields of HomePinnedItem$ViewHolder from a row and releases them. Each id
 * is looked up in source with a check against the field's class, so a missing or mistyped view
 * raises an error naming the field. unbind clears target first and throws if called again.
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

public class HomePinnedItem$ViewHolder_ViewBinding implements Unbinder {
    private HomePinnedItem$ViewHolder target;

    public HomePinnedItem$ViewHolder_ViewBinding(HomePinnedItem$ViewHolder target, View source) {
        this.target = target;

        // The title and icon reuse the common ids, while the progress view and container use ids
        // specific to the pinned cell.
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'iconView'", MODraweeView.class);
        // Throws if cell_pinned_progress is missing or is not an AnimatedProgressView.
        target.progressView = Utils.findRequiredViewAsType(source, R.id.cell_pinned_progress, "field 'progressView'", AnimatedProgressView.class);
        target.targetContainer = Utils.findRequiredViewAsType(source, R.id.cell_pinned_container, "field 'targetContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePinnedItem$ViewHolder target = this.target;
        // A null target means unbind already ran, so a second call is refused.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the four fields bound in the constructor, leaving the holder with no references to
        // the row's views.
        target.title = null;
        target.iconView = null;
        target.progressView = null;
        target.targetContainer = null;
    }
}
