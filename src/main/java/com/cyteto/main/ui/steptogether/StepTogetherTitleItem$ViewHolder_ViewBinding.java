package com.cyteto.main.ui.steptogether;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for StepTogetherTitleItem.ViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class StepTogetherTitleItem$ViewHolder_ViewBinding implements Unbinder {
    private StepTogetherTitleItem.ViewHolder target;

    public StepTogetherTitleItem$ViewHolder_ViewBinding(final StepTogetherTitleItem.ViewHolder target, View source) {
        this.target = target;

        target.subTitleView = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'subTitleView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        StepTogetherTitleItem.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subTitleView = null;
        target.titleView = null;
    }
}
