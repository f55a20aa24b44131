package com.cyteto.main.ui.steptogether;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for StepTogetherNotificationItem.ViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class StepTogetherNotificationItem$ViewHolder_ViewBinding implements Unbinder {
    private StepTogetherNotificationItem.ViewHolder target;

    public StepTogetherNotificationItem$ViewHolder_ViewBinding(final StepTogetherNotificationItem.ViewHolder target, View source) {
        this.target = target;

        target.primaryButton = Utils.findRequiredViewAsType(source, R.id.primary_button, "field 'primaryButton'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        StepTogetherNotificationItem.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.primaryButton = null;
        target.titleView = null;
    }
}
