/*
 * Connects the views of a saved-card screen to fields of an EditProviderFragment, and sends taps
 * on the privacy-policy, terms and remove-card buttons to the matching fragment methods. The
 * binding keeps the target and the three clickable views so that unbind can clear the fragment's
 * fields and detach each listener. unbind works once, and a second call throws.
 */
package com.cyteto.main.ui.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public final class EditProviderFragment_ViewBinding implements Unbinder {
    private EditProviderFragment target;

    private View privacyPolicyView;
    private View termsView;
    private View removeCardView;

    /**
     * All six lookups are required, so a layout missing any of these ids throws here with the
     * quoted field name in the message. Views that receive clicks are kept in fields for unbind.
     */
    public EditProviderFragment_ViewBinding(final EditProviderFragment target, View source) {
        this.target = target;

        target.cardTitleTextView = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'cardTitleTextView'", TextView.class);
        target.cardHolderNumberTextView = Utils.findRequiredViewAsType(source, R.id.card_number_textview, "field 'cardHolderNumberTextView'", TextView.class);
        target.loyaltyCardImageView = Utils.findRequiredViewAsType(source, R.id.loyalty_card_imageview, "field 'loyaltyCardImageView'", MODraweeView.class);
        // castView checks that the found view is a TextView before it is stored; the raw view
        // stays in privacyPolicyView so its listener can be removed later.
        privacyPolicyView = Utils.findRequiredView(source, R.id.privacy_policy_button, "field 'privacyPolicyButton' and method 'onPrivacyPolicyClicked'");
        target.privacyPolicyButton = Utils.castView(privacyPolicyView, R.id.privacy_policy_button, "field 'privacyPolicyButton'", TextView.class);

        // A tap reaches onPrivacyPolicyClicked only once until the next frame, so a fast double
        // tap does not open the policy twice.
        privacyPolicyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onPrivacyPolicyClicked();
            }
        });

        // The terms view follows the same pattern: the raw view is kept, the typed field is
        // assigned, and a debounced tap calls onTermsClicked.
        termsView = Utils.findRequiredView(source, R.id.terms_and_conditions_button, "field 'termsAndConditionsButton' and method 'onTermsClicked'");
        target.termsAndConditionsButton = Utils.castView(termsView, R.id.terms_and_conditions_button, "field 'termsAndConditionsButton'", TextView.class);

        termsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onTermsClicked();
            }
        });

        // Remove-card taps are debounced the same way, so a double tap calls onRemoveCardClicked
        // only once.
        removeCardView = Utils.findRequiredView(source, R.id.remove_card_button, "field 'removeCardButton' and method 'onRemoveCardClicked'");
        target.removeCardButton = Utils.castView(removeCardView, R.id.remove_card_button, "field 'removeCardButton'", TextView.class);

        removeCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onRemoveCardClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EditProviderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes a repeated unbind throw at the check above instead of
        // clearing things twice.
        this.target = null;

        target.cardTitleTextView = null;
        target.cardHolderNumberTextView = null;
        target.loyaltyCardImageView = null;
        target.privacyPolicyButton = null;
        target.termsAndConditionsButton = null;
        target.removeCardButton = null;

        // Each listener holds the fragment through the captured target, so all three are detached
        // to release that reference.
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        removeCardView.setOnClickListener(null);
        removeCardView = null;
    }
}
