/*
 * ButterKnife binding for the phone verification fragment. The base binding wires the shared
 * fields first, then six views are looked up, and unbind nulls all six before the base unbind.
 * Every lookup is required, so the bound view must hold all six ids with matching types.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyPhoneNumberVerificationFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
    private SurveyPhoneNumberVerificationFragment target;

    public SurveyPhoneNumberVerificationFragment_ViewBinding(SurveyPhoneNumberVerificationFragment target, View view) {
        super(target, view);
        this.target = target;

        // The phone field and the PIN field are both bound at once; the fragment switches between
        // them by visibility, not by rebinding.
        target.mNumberTextView = Utils.findRequiredViewAsType(view, R.id.fragment_survey_input_number_textview, "field 'mNumberTextView'", TextView.class);
        target.pinEntryEditText = Utils.findRequiredViewAsType(view, R.id.pin_entry_text_field, "field 'pinEntryEditText'", PinEntryEditText.class);
        target.resendButtonLayout = Utils.findRequiredViewAsType(view, R.id.resend_layout, "field 'resendButtonLayout'", LinearLayout.class);
        target.resendButton = Utils.findRequiredViewAsType(view, R.id.resend_button, "field 'resendButton'", TextView.class);
        // This id must resolve to a Button, unlike the other tappable views, which are bound as
        // TextViews.
        target.callMeInsteadButton = Utils.findRequiredViewAsType(view, R.id.call_me_instead_button, "field 'callMeInsteadButton'", Button.class);
        target.supportButton = Utils.findRequiredViewAsType(view, R.id.support_button, "field 'supportButton'", TextView.class);
    }

    @Override
    public void unbind() {
        SurveyPhoneNumberVerificationFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNumberTextView = null;
        target.pinEntryEditText = null;
        target.resendButtonLayout = null;
        target.resendButton = null;
        target.callMeInsteadButton = null;
        target.supportButton = null;

        super.unbind();
    }
}
