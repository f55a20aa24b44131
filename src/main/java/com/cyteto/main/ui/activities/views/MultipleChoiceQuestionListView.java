/*
 * Keeps the options and a list of selected indexes, and after every state change discards and
 * recreates one CompoundButton row per option from that state. Taps go through toggle, which
 * updates the indexes, rebuilds the rows and only then notifies the callback; setOptions,
 * setSelection and the two style setters rebuild without notifying.
 */
package com.cyteto.main.ui.activities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of the options of a multiple choice question. Reports every change of the selection
 * (indexes into the options, and the selected options themselves) to its ChoiceCallback.
 */
public class MultipleChoiceQuestionListView extends LinearLayout {

    public interface ChoiceCallback {
        void onChoicesChanged(List<Integer> selection, List<ChallengeOption> options);
    }

    private final List<ChallengeOption> availableOptions = new ArrayList<>();

    /**
     * Indexes into availableOptions, in tap order after toggles or in option order after
     * setSelection; for example, tapping option 2 and then option 0 gives [2, 0].
     */
    private final List<Integer> selection = new ArrayList<>();

    private boolean singleSelection;

    private MultipleChoiceViewHolderFactory.Style listStyle = MultipleChoiceViewHolderFactory.Style.Plain;

    private ChoiceCallback callback;

    public MultipleChoiceQuestionListView(Context context) {
        this(context, null);
    }

    public MultipleChoiceQuestionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
        // A selection that already holds several indexes is kept when single mode is switched on;
        // only a later tap on an unselected option clears it down to one.
        rebuild();
    }

    public void setListStyle(MultipleChoiceViewHolderFactory.Style listStyle) {
        this.listStyle = listStyle;
        rebuild();
    }

    public void setOptions(List<ChallengeOption> options) {
        availableOptions.clear();
        // The old indexes are dropped because they would point at the new options; a null list
        // leaves the view empty.
        selection.clear();
        if (options != null) availableOptions.addAll(options);
        rebuild();
    }

    /**
     * Selects the available options whose keys match the given ones.
     */
    public void setSelection(List<ChallengeOption> selected) {
        selection.clear();
        if (selected != null) {
            for (int i = 0; i < availableOptions.size(); i++) {
                for (ChallengeOption option : selected) {
                    // Options match by non-null key using equals, and the break adds each index
                    // once even if a key repeats; available keys [a, b, c] with selected [c, a]
                    // give selection [0, 2].
                    if (option != null && option.getKey() != null && option.getKey().equals(availableOptions.get(i).getKey())) {
                        selection.add(i);
                        break;
                    }
                }
            }
        }
        rebuild();
    }

    public List<ChallengeOption> getAvailableOptions() {
        return availableOptions;
    }

    public List<ChallengeOption> getSelectedOptions() {
        List<ChallengeOption> result = new ArrayList<>();
        for (Integer index : selection) {
            result.add(availableOptions.get(index));
        }
        return result;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < availableOptions.size(); i++) {
            final int index = i;
            CompoundButton row = MultipleChoiceViewHolderFactory.createOptionView(getContext(), listStyle, singleSelection);
            row.setText(availableOptions.get(i).getLabel());
            // Rows keep no state of their own: the checked mark is set from selection on every
            // rebuild, so any change the button makes to its own check on click is replaced.
            row.setChecked(selection.contains(i));
            row.setOnClickListener(v -> toggle(index));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void toggle(int index) {
        if (selection.contains(index)) {
            // Removes by value, because remove with a plain int would remove by position; with
            // selection [2, 0], tapping option 0 would then drop the 2.
            selection.remove(Integer.valueOf(index));
        } else {
            // In single mode, tapping another option replaces the choice, while tapping the chosen
            // one empties the selection.
            if (singleSelection) selection.clear();
            selection.add(index);
        }
        rebuild();
        // The callback gets a copy of the indexes, so changing that list does not touch this
        // view's state.
        if (callback != null) callback.onChoicesChanged(new ArrayList<>(selection), getSelectedOptions());
    }
}
