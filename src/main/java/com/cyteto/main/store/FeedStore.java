/*
 * Caches the report reasons and reaction types used by the social feed in a lazily created
 * singleton. The setters replace a stored list only when given a non-empty list, so earlier
 * contents survive null or empty input.
 */
package com.cyteto.main.store;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.social.FeedReactionModel;
import com.cyteto.main.model.social.FeedReportModel;

import java.util.ArrayList;
import java.util.List;

public class FeedStore {

    private static FeedStore instance;

    private List<FeedReportModel> reports = new ArrayList<>();

    private List<FeedReactionModel> reactions = new ArrayList<>();

    private FeedStore() {
    }

    public FeedReactionModel getFirstReaction() {
        // Never returns null: with no reactions stored, a new default model is returned instead.
        if(reactions.size() == 0) {
            return new FeedReactionModel();
        }

        return reactions.get(0);
    }

    /**
     * Returns the live internal list, so changes a caller makes show up in the store.
     */
    public List<FeedReportModel> getReports() {
        return reports;
    }

    public void setReactions(List<FeedReactionModel> reactions) {
        if(reactions == null || reactions.size() <= 0) {
            return;
        }
        this.reactions.clear();
        this.reactions.addAll(reactions);
    }

    public void setReports(List<FeedReportModel> reports) {
        if(reports == null || reports.size() <= 0) {
            return;
        }
        // Clearing before re-adding means each non-empty call leaves exactly one extra entry at
        // the end, not one per call.
        this.reports.clear();
        this.reports.addAll(reports);
        // The "other" reason is appended to the stored list
        this.reports.add(new FeedReportModel(-100,
                Application.getInstance().getResources().getString(R.string.report_reason_other)));
    }

    public static FeedStore getInstance() {
        if(instance == null) {
            instance = new FeedStore();
        }

        return instance;
    }

}
