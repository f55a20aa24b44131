/*
 * Connects the views of a card-entry layout to fields of an AddProviderFragment and sends taps on
 * the continue button to that fragment, then undoes both on unbind. The constructor finds each
 * view by id under the given root view and stores it on the target. The binding keeps the target
 * and the continue view, so unbind can clear the fields and remove the click listener. unbind
 * works once, and a second call throws.
 */
package com.cyteto.main.ui.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public final class AddProviderFragment_ViewBinding implements Unbinder {
    private AddProviderFragment target;

    private View continueView;

    /**
     * Each required lookup throws if its id is missing under source, and the quoted text names the
     * field in that error, so a layout without one of these ids fails here rather than later with
     * a null field.
     */
    public AddProviderFragment_ViewBinding(final AddProviderFragment target, View source) {
        this.target = target;

        target.cardTitleTextView = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'cardTitleTextView'", TextView.class);
        target.cardSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.card_subtitle, "field 'cardSubtitleTextView'", TextView.class);
        target.cardHolderNumberEditText = Utils.findRequiredViewAsType(source, R.id.card_number_edit_text, "field 'cardHolderNumberEditText'", EditText.class);
        target.cardNumberUnderline = Utils.findRequiredView(source, R.id.card_number_underline, "field 'cardNumberUnderline'");
        target.cardHolderNumberLabel = Utils.findRequiredViewAsType(source, R.id.card_number_label, "field 'cardHolderNumberLabel'", TextView.class);
        target.loyaltyCardImageView = Utils.findRequiredViewAsType(source, R.id.loyalty_card_imageview, "field 'loyaltyCardImageView'", MODraweeView.class);
        target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.wallet_banner_imageview, "field 'bannerImageView'", ImageView.class);
        target.cardAddedImageView = Utils.findRequiredViewAsType(source, R.id.wallet_checkmark_imageview, "field 'cardAddedImageView'", ImageView.class);
        target.contentFieldsContainerLayout = Utils.findRequiredViewAsType(source, R.id.content_fields_container_layout, "field 'contentFieldsContainerLayout'", LinearLayout.class);
        // The continue view is kept as a plain View in continueView so unbind can detach its
        // listener; castView then checks that it is a Button before assigning it to the target.
        continueView = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueClicked'");
        target.continueButton = Utils.castView(continueView, R.id.continue_button, "field 'continueButton'", Button.class);

        // The debouncing listener ignores further clicks until the next frame, so a quick double
        // tap calls onContinueClicked only once.
        continueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onContinueClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddProviderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before anything else makes any later unbind hit the null check above
        // and throw.
        this.target = null;

        target.cardTitleTextView = null;
        target.cardSubtitleTextView = null;
        target.cardHolderNumberEditText = null;
        target.cardNumberUnderline = null;
        target.cardHolderNumberLabel = null;
        target.loyaltyCardImageView = null;
        target.bannerImageView = null;
        target.cardAddedImageView = null;
        target.contentFieldsContainerLayout = null;
        target.continueButton = null;

        // Removing the listener drops its captured reference to the fragment, so the view no
        // longer keeps the fragment reachable.
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
