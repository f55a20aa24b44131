/*
 * Binds the fragment's title text and invite code input, and sends clicks on the primary button to
 * onGenerateClicked through a debouncing listener that drops rapid repeats. Unbind sets both
 * fields to null and removes the click listener from the button, which is why the button is kept
 * in a field.
 */
package com.cyteto.main.ui.social.invite;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.myhealthsphere.challenger.R;

/**
 * Butter Knife binding for InvitationCodeFragment (written by hand in the form of the generated ones; ButterKnife
 * finds it by the binary class name plus "_ViewBinding").
 */
public final class InvitationCodeFragment_ViewBinding implements Unbinder {
    private InvitationCodeFragment target;
    private View onGenerateClickedView;

    public InvitationCodeFragment_ViewBinding(final InvitationCodeFragment target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleView'", TextView.class);
        target.editTextView = Utils.findRequiredViewAsType(source, R.id.invite_code_edittext, "field 'editTextView'", TextInputEditText.class);
        // Fetched as a plain View, since only its click listener is needed; a missing
        // primary_button throws, and the error names the bound method.
        View onGenerateClickedView = Utils.findRequiredView(source, R.id.primary_button, "method 'onGenerateClicked'");
        this.onGenerateClickedView = onGenerateClickedView;
        onGenerateClickedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGenerateClicked();
            }
        });
    }

    @Override
    public void unbind() {
        InvitationCodeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind throws before it reaches the already-null button
        // field.
        this.target = null;

        target.titleView = null;
        target.editTextView = null;
        onGenerateClickedView.setOnClickListener(null);
        onGenerateClickedView = null;
    }
}
