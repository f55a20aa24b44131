/*
 * Shows a free-text note question. The constructor inflates the note layout through
 * LogEntryHolder, puts the question label in the title and restores any earlier value into the
 * edit field. After that, the field's text is the single source for the serializable value, the
 * answer and the optional check. setErrorState adds a title recolour on top of the base behaviour.
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.microactivity.challengedata.ChallengeAnswer;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;

import java.io.Serializable;

public class LogEntryNoteHolder extends LogEntryHolder {

    private TextView questionTitleView;
    private EditText noteEditText;

    public LogEntryNoteHolder(ViewGroup parent, ChallengeQuestion question, Serializable currentValue) {
        super(parent.getContext(), parent, R.layout.view_log_entry_note, question);

        questionTitleView = rootView.findViewById(R.id.view_log_entry_question_title);
        noteEditText      = rootView.findViewById(R.id.view_log_entry_note_edittext);

        // Set question
        questionTitleView.setText(question.getLabel());

        // A non-null currentValue must be a String, as the cast shows; null leaves the field
        // empty.
        if (currentValue != null)
            noteEditText.setText((String) currentValue);
    }

    private boolean hasText() {
        return noteEditText.getText().length() > 0;
    }

    @Override
    public boolean setErrorState(boolean state) {
        super.setErrorState(state);
        // Setting the error state turns the title warning red, and clearing it restores
        // color_primary, so toggling back and forth leaves no trace.
        final int colorId = state ? R.color.mo_warning_red : R.color.color_primary;
        questionTitleView.setTextColor(ContextCompat.getColor(rootView.getContext(), colorId));
        return state;
    }

    @Override
    public EditText getEditText() {
        return this.noteEditText;
    }

    @Override
    public Serializable getSerializableValue() {
        return noteEditText.getText().toString();
    }

    @Override
    public ChallengeAnswer getAnswer() {
        // Empty text gives a null answer rather than an empty one, while getSerializableValue
        // still returns the empty string.
        return hasText() ?
                question.answer(noteEditText.getText().toString()) : null;
    }

    @Override
    public boolean isOptional() {
        // Returns true when the base class does or when the field holds at least one character;
        // only an empty field defers entirely to the base rule.
        return super.isOptional() || hasText();
    }
}
