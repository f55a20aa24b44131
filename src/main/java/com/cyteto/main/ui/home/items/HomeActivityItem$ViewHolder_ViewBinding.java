/*
 * Binds and releases the five view fields of HomeActivityItem$ViewHolder. The constructor resolves
 * each id against the source row with a class check and writes the result straight into the
 * holder's fields. unbind first clears its own target reference, then nulls the same five fields,
 * and rejects a repeated call with an IllegalStateException.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class HomeActivityItem$ViewHolder_ViewBinding implements Unbinder {
    private HomeActivityItem$ViewHolder target;

    public HomeActivityItem$ViewHolder_ViewBinding(HomeActivityItem$ViewHolder target, View source) {
        this.target = target;

        // The quoted field names appear only in the error raised when an id is missing or the view
        // has the wrong class; they do not drive the lookup.
        target.image = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'image'", MODraweeView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
        target.gemCount = Utils.findRequiredViewAsType(source, R.id.cell_gem_count, "field 'gemCount'", TextView.class);
        // Checked against ImageView; a layout that used another widget for completed would fail
        // here.
        target.completedImageView = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completedImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reading the target into a local lets this.target be cleared before the fields are
        // released.
        HomeActivityItem$ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls each of the five fields assigned in the constructor, so the holder no longer keeps
        // the row's views.
        target.image = null;
        target.title = null;
        target.subtitle = null;
        target.gemCount = null;
        target.completedImageView = null;
    }
}
