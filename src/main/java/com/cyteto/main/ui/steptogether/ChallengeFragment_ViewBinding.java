/*
 * Connects the views of a ChallengeFragment layout to that fragment's fields and wires two
 * buttons. The primary button goes to onButtonClicked and the secondary button goes to
 * onSeeRulesClicked. The constructor does every lookup at once. unbind nulls the fragment's view
 * fields and removes both listeners, so a second unbind call throws.
 */
package com.cyteto.main.ui.steptogether;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public final class ChallengeFragment_ViewBinding implements Unbinder {
    private ChallengeFragment target;
    private View primaryButtonView;
    private View secondaryButtonView;

    public ChallengeFragment_ViewBinding(final ChallengeFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has another
        // type, so layout and field types must match.
        target.headerImageView = Utils.findRequiredViewAsType(source, R.id.primary_image_view, "field 'headerImageView'", MODraweeView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
        target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_textview, "field 'bodyTextView'", TextView.class);
        View primaryButton = Utils.findRequiredView(source, R.id.primary_button, "field 'primaryButton' and method 'onButtonClicked'");
        target.primaryButton = Utils.castView(primaryButton, R.id.primary_button, "field 'primaryButton'", Button.class);
        // Stored so unbind can still reach the view after the target's primaryButton field is
        // nulled.
        primaryButtonView = primaryButton;
        // Debouncing drops clicks that arrive while an earlier one is still pending, so a double
        // tap calls onButtonClicked only once.
        primaryButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked();
            }
        });
        // The description string names both the field and the method, and it is used in the error
        // if the secondary button is missing from the layout.
        View secondaryButton = Utils.findRequiredView(source, R.id.secondary_button, "field 'secondaryButton' and method 'onSeeRulesClicked'");
        target.secondaryButton = Utils.castView(secondaryButton, R.id.secondary_button, "field 'secondaryButton'", Button.class);
        // Kept for the same reason as primaryButtonView: unbind needs it after the target's field
        // is cleared.
        secondaryButtonView = secondaryButton;
        secondaryButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSeeRulesClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChallengeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind hits the IllegalStateException above
        // instead of nulling fields again.
        this.target = null;

        target.headerImageView = null;
        target.titleTextView = null;
        target.bodyTextView = null;
        target.primaryButton = null;
        target.secondaryButton = null;

        // Listeners are removed so the views no longer reference the fragment through the
        // anonymous listeners.
        primaryButtonView.setOnClickListener(null);
        primaryButtonView = null;
        secondaryButtonView.setOnClickListener(null);
        secondaryButtonView = null;
    }
}
