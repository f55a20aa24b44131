/*
 * Shows a question's label as read-only text that yields no answer; it is optional, so it never
 * blocks validation.
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;

public class LabelHolder extends LogEntryHolder {
    private TextView descriptionView;

    public LabelHolder(ViewGroup viewGroup, ChallengeQuestion question) {
        super(viewGroup.getContext(), viewGroup, R.layout.view_log_entry_label, question);
        descriptionView = rootView.findViewById(R.id.view_log_entry_label_description_textview);
        descriptionView.setText(question.getLabel());
    }

    @Override
    public boolean isOptional() {
        return true;
    }
}
