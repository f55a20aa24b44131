/*
 * Wraps two day-by-day activity lists, the user's own and an average series. At construction each
 * list gets a zero entry for every missing day from today back limit days, and is then sorted
 * oldest first. The lists passed in are changed in place and kept as the fields. Both derived
 * figures read only the user's list: a whole-number mean of actions, and the day before the newest
 * entry.
 */
package com.cyteto.main.model.microactivity.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public class UserActivityHistories implements Serializable {
    private List<UserActivityHistoricalEntry> mChallengeHistories;
    private List<UserActivityHistoricalEntry> mChallengeAverageHistories;

    /**
     * Both lists are padded with the same limit. A null user list stays null, and both derived
     * getters then return -1.
     */
    public UserActivityHistories(List<UserActivityHistoricalEntry> challengeHistories, List<UserActivityHistoricalEntry> challengeAverageHistories, int limit) {
        mChallengeHistories = checkAndFill(challengeHistories, limit);
        mChallengeAverageHistories = checkAndFill(challengeAverageHistories, limit);
    }

    /**
     * The loop runs from i = 0 through limit inclusive, so it checks limit + 1 days: limit 6
     * covers today and the six days before it. A null list is returned unchanged, and duplicate
     * dates already in the input are kept.
     */
    private List<UserActivityHistoricalEntry> checkAndFill(List<UserActivityHistoricalEntry> entries, int limit) {
        if (entries == null) {
            return null;
        }

        List<LocalDate> existingDates = new ArrayList<>();
        for (UserActivityHistoricalEntry uahd : entries) {
            existingDates.add(uahd.getDate());
        }

        LocalDate dateIterator = LocalDate.now();

        for (int i = 0; i <= limit; i++) {
            // contains compares dates with equals, so any existing entry for a day blocks a
            // filler, even one with zero actions.
            if (!existingDates.contains(dateIterator)) {
                entries.add(new UserActivityHistoricalEntry(dateIterator));
            }
            dateIterator = dateIterator.minus(1L, ChronoUnit.DAYS);
        }

        // Ascending by date, so the newest day, normally today, ends up last.
        Collections.sort(entries, (o1, o2) -> o1.getDate().compareTo(o2.getDate()));

        return entries;

    }

    public int getAverageCompletionFromHistory() {
        if (mChallengeHistories == null) {
            return -1;
        }
        int total = 0;
        int size = mChallengeHistories.size();
        for (int i = 0; i < size; i++) {
            // The compound assignment casts the running sum back to int at each step: actions 1.5
            // and 1.5 give 1 and then 2, not 3.
            total += mChallengeHistories.get(i).getActions();
        }
        // Integer division drops the remainder: a total of 10 over 7 days gives 1.
        return total / size;
    }

    public List<UserActivityHistoricalEntry> getChallengeAverageHistories() {
        return mChallengeAverageHistories;
    }

    public List<UserActivityHistoricalEntry> getChallengeHistories() {
        return mChallengeHistories;
    }

    public int getYesterdayCompletion() {
        // Returns -1 when fewer than two entries exist. Otherwise it reads the second-to-last sorted
        // entry, with actions truncated toward zero.
        if (mChallengeHistories != null && mChallengeHistories.size() >= 2) {
            // Padding always adds today, so this is yesterday's entry unless the input held dates
            // after today.
            return (int) mChallengeHistories.get(mChallengeHistories.size() - 2).getActions();
        } else {
            return -1;
        }
    }
}
