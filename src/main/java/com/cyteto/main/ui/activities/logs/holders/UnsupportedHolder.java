/*
 * Row for question types without a dedicated editor; it inflates a fixed layout and is always
 * optional, so it never blocks saving.
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.view.ViewGroup;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;

public class UnsupportedHolder extends LogEntryHolder {
    public UnsupportedHolder(ViewGroup viewGroup, ChallengeQuestion question) {
        super(viewGroup.getContext(), viewGroup, R.layout.view_log_entry_unsupported, question);
    }

    @Override
    public boolean isOptional() {
        return true;
    }
}
