/*
 * Shows a single input field for a question and shapes its keyboard and units from the question's
 * data type. INTEGER gets a numeric keyboard and a range filter, plus a unit suffix drawn inside
 * the field for CALORIES or MINUTES; DECIMAL gets a decimal keyboard; every other type gets plain
 * text. The holder listens to its own field, notifying its listener on each change and marking the
 * field as user-edited. When setAnswer receives an answer keyed "duration" for a calories
 * question, it prefills the field, but only until the user has typed.
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.TextFieldDrawable;
import com.cyteto.main.model.microactivity.challengedata.ChallengeAnswer;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;
import com.cyteto.main.model.misc.SubDataType;
import com.cyteto.main.ui.survey.fragment.SurveyInputPercentFragment;

import java.io.Serializable;

public class LogEntryTextHolder extends LogEntryHolder implements TextWatcher {

    private EditText inputField;
    /**
     * Set on the first text change and never reset here; once true, setAnswer stops prefilling the
     * field.
     */
    boolean userEdited = false;

    public LogEntryTextHolder(ViewGroup parent, ChallengeQuestion question, Serializable currentValue) {
        super(parent.getContext(), parent, R.layout.view_log_entry_edittext, question);

        inputField = rootView.findViewById(R.id.view_log_entry_text_input_field);
        inputField.setHint(question.getLabel());
        // The listener is attached before the restored value is written, so a non-null
        // currentValue already fires onTextChanged: the listener is notified and userEdited
        // becomes true, which blocks any later calories prefill.
        inputField.addTextChangedListener(this);
        if (currentValue != null)
            inputField.setText((String) currentValue);


        TextFieldDrawable drawable = null;
        switch (question.getDataType()) {
            case INTEGER:
                // An INTEGER question with no sub-type, or with one other than CALORIES or
                // MINUTES, gets a signed numeric keyboard and no unit suffix.
                if (question.getSubDataType() != null) {
                    switch (question.getSubDataType()) {
                        case CALORIES:
                            drawable =
                                    new TextFieldDrawable(
                                            inputField,
                                            " " + parent.getContext().getString(R.string.common_unit_calories_raw),
                                            false, false);
                            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case MINUTES:
                            drawable = new TextFieldDrawable(
                                    inputField,
                                    " " + parent.getContext().getString(R.string.common_unit_minutes_raw),
                                    false,
                                    false);
                            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        default:
                            inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                            break;
                    }
                }
                else
                    inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                // Every INTEGER variant gets RangeInputFilter with the bounds 0 and 999999999999,
                // and setFilters replaces any filters from the layout. Because this runs after the
                // restored value was written, that value does not pass through the filter.
                inputField.setFilters(
                        new InputFilter[] {new SurveyInputPercentFragment.RangeInputFilter(0L, 999999999999L)});
                break;
            case DECIMAL:
                inputField.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        // Hard-coded drawable color
        if (drawable != null) {
            // The unit suffix is painted in color_primary whatever the field's own text colour is.
            drawable.getPaint().setColor(
                    ResourcesCompat.getColor(parent.getContext().getResources(), R.color.color_primary, null));
        }
        // Runs for every data type; when drawable is null this clears all four compound drawables,
        // including any the layout declared.
        inputField.setCompoundDrawables(null, null, drawable, null);

    }

    private boolean hasText() {
        return inputField.getText().length() > 0;
    }

    @Override
    public boolean setErrorState(boolean state) {
        // Always returns true and changes nothing on screen, unlike the note holder, which
        // recolours its title.
        return true;
    }

    @Override
    public EditText getEditText() {
        return this.inputField;
    }

    @Override
    public Serializable getSerializableValue() {
        return inputField.getText().toString();
    }

    @Override
    public ChallengeAnswer getAnswer() {
        // Empty text yields a null answer; any other text, numeric or not, is passed to
        // question.answer as a string.
        return hasText() ?
                question.answer(inputField.getText().toString()) : null;
    }

    @Override
    public boolean isOptional() {
        return super.isOptional() || hasText();
    }

    @Override
    public void setAnswer(ChallengeAnswer challengeAnswer) {
        super.setAnswer(challengeAnswer);

        // Once the user has typed, incoming answers never overwrite the field; the base setAnswer
        // above still runs first.
        if (userEdited) {
            // no action
            return;
        }

        if (challengeAnswer == null) {
            return;
        }

        // Prefill calories from the duration answer
        if (SubDataType.CALORIES.equals(getQuestion().getSubDataType())
                && "duration".equals(challengeAnswer.getKey())) {
            // Example: a duration answer with data "30" sets this field to "240". Data such as
            // "30.5" or null makes parseLong throw, and the field keeps its text.
            try {
                long min = Long.parseLong(challengeAnswer.getData());
                // The listener is detached around setText, so the prefill neither notifies the
                // listener nor sets userEdited. That leaves later duration answers free to update
                // the field again.
                inputField.removeTextChangedListener(this);
                inputField.setText(String.valueOf(min * 8));
                inputField.addTextChangedListener(this);
            }
            catch (Exception e) { /* duration is not a number; leave the field as is */ }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, including a programmatic setText while the listener is attached.
        notifyListener();
        userEdited = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
