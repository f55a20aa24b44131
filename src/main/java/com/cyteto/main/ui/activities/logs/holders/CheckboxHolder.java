/*
 * Shows a boolean question as a labelled checkbox, restores the checked flag from a saved Boolean,
 * and reports the answer as "1" or "0".
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.challengedata.ChallengeAnswer;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;

import java.io.Serializable;

public class CheckboxHolder extends LogEntryHolder {

    private CheckBox checkBox;

    public CheckboxHolder(ViewGroup viewGroup, ChallengeQuestion question, Serializable savedInstanceState) {
        super(viewGroup.getContext(), viewGroup, R.layout.view_log_entry_private_checkbox, question);
        checkBox = rootView.findViewById(R.id.view_log_entry_checkbox);
        checkBox.setText(question.getLabel());

        // A restored value must be a Boolean here; the cast unboxes it.
        if (savedInstanceState != null) {
            boolean value = (boolean) savedInstanceState;
            checkBox.setChecked(value);
        }
    }

    @Override
    public boolean setErrorState(boolean isError) {
        super.setErrorState(isError);
        checkBox.setTextColor(isError
                ? ContextCompat.getColor(rootView.getContext(), R.color.mo_warning_red)
                : ContextCompat.getColor(rootView.getContext(), R.color.color_primary));
        return false;
    }

    @Override
    public Serializable getSerializableValue() {
        if (checkBox.isChecked()) {
            return true;
        } else if (!checkBox.isChecked()) {
            return false;
        } else {
            return null;
        }
    }

    @Override
    public boolean isOptional() {
        return true;
    }

    @Override
    public ChallengeAnswer getAnswer() {
        if (checkBox.isChecked()) {
            return question.answer("" + 1);
        } else  {
            return question.answer("" + 0);
        }
    }
}
