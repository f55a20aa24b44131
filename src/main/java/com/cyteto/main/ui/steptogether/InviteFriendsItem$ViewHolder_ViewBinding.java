/*
 * Binds the title, subtitle, image and primary button of an InviteFriendsItem row, and routes taps
 * on the button to the holder's onContinueTapped. The button's view is also kept in a field of
 * this binding, so unbind can remove the listener after it has nulled the holder's field. unbind
 * clears the fields, the listener and the holder reference, and runs only once.
 */
package com.cyteto.main.ui.steptogether;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.cyteto.main.common.view.MODraweeView;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for InviteFriendsItem.ViewHolder (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class InviteFriendsItem$ViewHolder_ViewBinding implements Unbinder {
    private InviteFriendsItem.ViewHolder target;
    /**
     * Needed apart from target.primaryButton, because unbind nulls that field before it removes
     * the listener.
     */
    private View primaryButtonView;

    public InviteFriendsItem$ViewHolder_ViewBinding(final InviteFriendsItem.ViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.body_textview, "field 'subtitle'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.primary_image_view, "field 'image'", MODraweeView.class);
        // A single lookup serves both the field and the click method, which is why the message
        // names both; castView then checks that the view is a Button.
        View primaryButtonView = Utils.findRequiredView(source, R.id.primary_button, "field 'primaryButton' and method 'onContinueTapped'");
        target.primaryButton = Utils.castView(primaryButtonView, R.id.primary_button, "field 'primaryButton'", Button.class);
        this.primaryButtonView = primaryButtonView;
        // The debouncing listener drops a tap that follows another before clicks are enabled again
        // on the main thread.
        primaryButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueTapped();
            }
        });
    }

    @Override
    public void unbind() {
        InviteFriendsItem.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.subtitle = null;
        target.image = null;
        target.primaryButton = null;
        // Removing the listener drops the anonymous class, which holds target, from the view.
        primaryButtonView.setOnClickListener(null);
        primaryButtonView = null;
    }
}
