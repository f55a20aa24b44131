/*
 * Binds and releases the seven fields of HomeCardItem$ViewHolder. The constructor resolves each id
 * in the source row. Six lookups check the view's class against the field type;
 * expiryTimeContainer accepts any View. unbind clears the target first, then nulls all seven
 * fields, and a second call throws IllegalStateException because target is already null.
 */
package com.cyteto.main.ui.home.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;

public class HomeCardItem$ViewHolder_ViewBinding implements Unbinder {
    private HomeCardItem$ViewHolder target;

    public HomeCardItem$ViewHolder_ViewBinding(HomeCardItem$ViewHolder target, View source) {
        this.target = target;

        // Throws when cell_countdown_timer is missing or is not a CountDownTimerTextView, naming
        // timerTextView in the error.
        target.timerTextView = Utils.findRequiredViewAsType(source, R.id.cell_countdown_timer, "field 'timerTextView'", CountDownTimerTextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'title'", TextView.class);
        // The only lookup here without a class check, matching the field's plain View type.
        target.expiryTimeContainer = Utils.findRequiredView(source, R.id.expiry_time_container, "field 'expiryTimeContainer'");
        target.imageView = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'imageView'", MODraweeView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subtitle'", TextView.class);
        // The same cell_gem_count id is bound in several home holders, so each of their layouts
        // must define it.
        target.gemCount = Utils.findRequiredViewAsType(source, R.id.cell_gem_count, "field 'gemCount'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AnimatedProgressBar.class);
    }

    @Override
    public void unbind() {
        HomeCardItem$ViewHolder target = this.target;
        if (target == null) {
            // Calling unbind twice is treated as a lifecycle error instead of being ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The seven nulls mirror the seven assignments in the constructor one to one.
        target.timerTextView = null;
        target.title = null;
        target.expiryTimeContainer = null;
        target.imageView = null;
        target.subtitle = null;
        target.gemCount = null;
        target.progressBar = null;
    }
}
