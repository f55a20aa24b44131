/*
 * Binds the only view of a MoreFriendsItem row, its primary button, and sends debounced taps on it
 * to the holder's onContinueTapped. unbind nulls the holder's field, removes the listener from the
 * view kept here and clears the target, so a second call throws.
 */
package com.cyteto.main.ui.steptogether;

import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for MoreFriendsItem.ViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class MoreFriendsItem$ViewHolder_ViewBinding implements Unbinder {
    private MoreFriendsItem.ViewHolder target;
    private View primaryButtonView;

    public MoreFriendsItem$ViewHolder_ViewBinding(final MoreFriendsItem.ViewHolder target, View source) {
        this.target = target;

        // If primary_button is missing, the error names both the field and the method that need
        // it.
        View primaryButtonView = Utils.findRequiredView(source, R.id.primary_button, "field 'primaryButton' and method 'onContinueTapped'");
        target.primaryButton = Utils.castView(primaryButtonView, R.id.primary_button, "field 'primaryButton'", Button.class);
        this.primaryButtonView = primaryButtonView;
        // The listener captures target, so it must be removed in unbind along with the field.
        primaryButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueTapped();
            }
        });
    }

    @Override
    public void unbind() {
        MoreFriendsItem.ViewHolder target = this.target;
        // The cleared target is what makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.primaryButton = null;
        primaryButtonView.setOnClickListener(null);
        primaryButtonView = null;
    }
}
