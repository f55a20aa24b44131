/*
 * Connects the views of a ChallengeEndedFragment layout to that fragment's fields and sends
 * primary button clicks to onButtonClicked. The constructor does every lookup at once. unbind
 * reverses it: the fragment's view fields are nulled and the button loses its listener. A second
 * unbind call throws.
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

public final class ChallengeEndedFragment_ViewBinding implements Unbinder {
    private ChallengeEndedFragment target;
    private View primaryButtonView;

    public ChallengeEndedFragment_ViewBinding(final ChallengeEndedFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from source or the view has another
        // type, so the layout ids and field types must stay in step.
        target.headerImageView = Utils.findRequiredViewAsType(source, R.id.primary_image_view, "field 'headerImageView'", MODraweeView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
        target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.body_textview, "field 'bodyTextView'", TextView.class);
        View primaryButton = Utils.findRequiredView(source, R.id.primary_button, "field 'primaryButton' and method 'onButtonClicked'");
        target.primaryButton = Utils.castView(primaryButton, R.id.primary_button, "field 'primaryButton'", Button.class);
        // The button is also kept here because unbind clears the target's field before it removes
        // the listener.
        primaryButtonView = primaryButton;
        // The debouncing listener drops clicks that arrive while an earlier one is still pending,
        // so a fast double tap reaches onButtonClicked once.
        primaryButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChallengeEndedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else makes any later unbind fail at the check above.
        this.target = null;

        target.headerImageView = null;
        target.titleTextView = null;
        target.bodyTextView = null;
        target.primaryButton = null;

        primaryButtonView.setOnClickListener(null);
        primaryButtonView = null;
    }
}
