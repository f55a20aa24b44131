/*
 * Shows the seven newest history entries as seven fixed text rows, each with the date on the left
 * and the action count on the right. init builds the rows once and keeps their text views in two
 * parallel lists. populate sorts a copy of the entries newest first, fills one row per entry and
 * blanks the rows it does not use.
 */
package com.cyteto.main.ui.activities.daily.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.model.microactivity.history.UserActivityHistoricalEntry;
import com.cyteto.main.model.microactivity.history.UserActivityHistories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Display most recent 7 entries of a UserActivityHistories datum with text.
 */
public class UserActivityRecentsView extends LinearLayout {

    /**
     * Parallel lists: index i in both is the date and count of row i, top to bottom.
     */
    private List<TextView> dateViews;
    private List<TextView> actionViews;

    public UserActivityRecentsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        int edge = getContext().getResources().getDimensionPixelOffset(R.dimen.common_edge_margin);
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin_tiny);
        this.setPadding(edge, 0, edge, 0);

        this.setOrientation(VERTICAL);
        dateViews = new ArrayList<>(7);
        actionViews = new ArrayList<>(7);

        // The row count here must match the seven-row loop in populate, which indexes both lists
        // up to 6.
        for(int i = 0; i < 7; i++){
            TextView dateView = createDateView();
            TextView actionView = createActionView();
            dateViews.add(dateView);
            actionViews.add(actionView);

            LinearLayout myLayout = new LinearLayout(getContext());
            myLayout.setOrientation(HORIZONTAL);
            myLayout.addView(dateView);
            myLayout.addView(actionView);
            myLayout.setPadding(0, padding, 0 ,0);

            this.addView(myLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createActionView() {
        TextView actionView = new TextView(getContext());
        TextViewCompat.setTextAppearance(actionView, R.style.MO_TextAppearance_Body);
        actionView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dusk));
        actionView.setGravity(Gravity.RIGHT);
        // Weight 1 lets the count view take the rest of the row, so right gravity puts the number
        // at the far edge.
        actionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return actionView;
    }

    private TextView createDateView() {
        TextView dateView = new TextView(getContext());
        TextViewCompat.setTextAppearance(dateView, R.style.MO_TextAppearance_Body);
        dateView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dusk));
        dateView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dateView;
    }


    /**
     * histories and its entry list must be non-null. Sorting a copy leaves the caller's list in
     * its original order. Entries with the same date are all kept, in whatever order the sort
     * leaves them.
     */
    public void populate(UserActivityHistories histories) {
        // Get the newest 7 data items.
        List<UserActivityHistoricalEntry> challengeHistories = new ArrayList<>(histories.getChallengeHistories());
        // Multiplying the comparison by -1 reverses it, so the newest date comes first.
        Collections.sort(challengeHistories, (o1, o2) -> o1.getDate().compareTo(o2.getDate()) * -1);

        String pattern = AppDateUtils.bestDateTimePattern("E, dd MMM", Locale.getDefault());
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

        // With fewer than seven entries only the top rows are set, and the others are cleared.
        for(int i = 0; i < 7; i++) {
            if (i < challengeHistories.size()) {
                UserActivityHistoricalEntry entry = challengeHistories.get(i);
                TextView dateView = dateViews.get(i);
                TextView actionView = actionViews.get(i);

                // Format: e.g. 'Wed, 06 Mar' in the locale's order, with the action count on the right
                dateView.setText(entry.getDate().format(formatter));
                // The count is cast to int before printing, so any fractional part is dropped.
                actionView.setText(String.valueOf((int)entry.getActions()));
            } else {
                // Blanking matters on repeat calls: text from an earlier, longer history would
                // otherwise stay in these rows.
                dateViews.get(i).setText("");
                actionViews.get(i).setText("");
            }
        }
    }
}
