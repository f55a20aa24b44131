package com.cyteto.main.ui.reward.adapters;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for PowerSpinnerAdapter.SpinnerViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class PowerSpinnerAdapter$SpinnerViewHolder_ViewBinding implements Unbinder {
    private PowerSpinnerAdapter.SpinnerViewHolder target;

    public PowerSpinnerAdapter$SpinnerViewHolder_ViewBinding(final PowerSpinnerAdapter.SpinnerViewHolder target, View source) {
        this.target = target;

        target.label = Utils.findRequiredViewAsType(source, R.id.spinner_text_view, "field 'label'", TextView.class);
        target.bottomBorder = Utils.findRequiredViewAsType(source, R.id.bottom_border, "field 'bottomBorder'", View.class);
    }

    @Override
    public void unbind() {
        PowerSpinnerAdapter.SpinnerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.label = null;
        target.bottomBorder = null;
    }
}
