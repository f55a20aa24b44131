package com.cyteto.main.ui.activities.views;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Makes the row view of one option of a MultipleChoiceQuestionListView, by list style.
 */
public final class MultipleChoiceViewHolderFactory {

    public enum Style {
        Avatar,
        Consent,
        Plain,
        Checkmark
    }

    private MultipleChoiceViewHolderFactory() {
    }

    /**
     * Single-selection plain and avatar lists use radio rows; every other list uses check boxes.
     */
    public static CompoundButton createOptionView(Context context, Style style, boolean singleSelection) {
        if (singleSelection && (style == Style.Plain || style == Style.Avatar)) {
            return new RadioButton(context);
        }
        return new CheckBox(context);
    }
}
