/*
 * Describes a category of challenges deserialized by Gson: icons, badge and banner assets,
 * scheduling and leaderboard flags, level and challenge counts, notifications, its challenges and
 * the user's own UserCategory. Most derived state comes from that user record, and each such
 * method treats a null record as not selected, not completed, not locked, level 1, zero progress
 * or an empty message. The update methods replace the challenge list, the notification or the user
 * record in place after loading.
 */
package com.cyteto.main.model.microactivity;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.generic.AssetModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

public class CategoryData extends TagIdModel implements Serializable
{
    public static final String ARGUMENT = "CategoryData";

    public static final String CATEGORY_TAGID_STEPS = "steps";

    @SerializedName("icon")
    protected String mCategoryIconName;

    @SerializedName("addIcon")
    protected String mCategoryAddIconName;

    @SerializedName("emptyIcon")
    protected String mCategoryEmptyIconName;

    @SerializedName("fullIcon")
    protected String mCategoryFullIconName;

    @SerializedName("time")
    protected int mCategoryDefaultTime;

    @SerializedName("type")
    protected int mCategoryType;

    @SerializedName("allDay")
    protected boolean mIsAllDayChallenge;

    @SerializedName("badge")
    protected AssetModel mCategoryBadgeImage;

    @SerializedName("leaderboardBanner")
    protected AssetModel mCategoryLeaderboardBannerImage;

    @SerializedName("notifications")
    protected ArrayList<CategoryNotification> mNotifications;

    @SerializedName("userCategory")
    protected UserCategory mUserCategory;

    @SerializedName("scheduled")
    protected boolean mIsScheduled;

    @SerializedName("description")
    protected String mCategoryDescription;

    @SerializedName("duration")
    protected String mCategoryDuration;

    @SerializedName("hasLeaderboard")
    protected boolean mCategoryHasLeaderboard;

   @SerializedName("numLevels")
    protected int mCategoryNumLevels;

    @SerializedName("canSkip")
    protected boolean mCanSkip;

    @SerializedName("hasProgress")
    protected boolean mCategoryHasProgression;

    @SerializedName("hasPathway")
    protected boolean mCategoryHasPathway;

    @SerializedName("numChallenges")
    protected int mCategoryNumChallenges;

    @SerializedName("title")
    protected String title;

    @SerializedName("challenges")
    private List<MicroActivityModel> microActivityModels;

    public AssetModel getBadge()
    {
        return mCategoryBadgeImage;
    }

    public AssetModel getBanner()
    {
        return mCategoryLeaderboardBannerImage;
    }

    public String getCategoryAddIconName()
    {
        return mCategoryAddIconName;
    }

    public int getCategoryDefaultTime()
    {
        return mCategoryDefaultTime;
    }

    public String getCategoryDescription()
    {
        return mCategoryDescription;
    }

    public String getCategoryDuration()
    {
        return mCategoryDuration;
    }


    public String getCategoryEmptyIconName()
    {
        return mCategoryEmptyIconName;
    }

    public String getCategoryFullIconName()
    {
        return mCategoryFullIconName;
    }
    public long getCategoryID()
    {
        return id;
    }

    public String getCategoryIconName()
    {
        return mCategoryIconName;
    }

    public String getCategoryName()
    {
        return title;
    }

    public List<MicroActivityModel> getMicroActivities()
    {
        return microActivityModels;
    }

    /**
     * Only the first notification counts; a null or empty list yields null here, and
     * isNotificationActive applies the same rule to return false.
     */
    public CategoryNotification getNotification()
    {
        if ((mNotifications == null) || (mNotifications.size() == 0))
        {
            return null;
        }
        else
        {
            return mNotifications.get(0);
        }
    }

    public int getNumLevels() {
        return mCategoryNumLevels;
    }

    public UserCategory getUserCategory() {
        return mUserCategory;
    }

    public boolean hasLevelOption()
    {
        return mCategoryNumLevels >0;
    }

    public boolean hasPathway()
    {
        return mCategoryHasPathway;
    }

    public boolean hasProgression()
    {
        return mCategoryHasProgression;
    }

    /**
     * Categories are equal when their ids match and their user records are both null or equal, so
     * one category id with different user state compares unequal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryData that = (CategoryData) o;

        if (id != that.id) return false;
        return !(mUserCategory != null ? !mUserCategory.equals(that.mUserCategory) : that.mUserCategory != null);

    }

    /**
     * Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, then mixes in the user
     * category with the usual 31 multiplier; the title is left out, as equals doesn't compare it.
     */
    @Override
    public int hashCode()
    {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (mUserCategory != null ? mUserCategory.hashCode() : 0);
        return result;
    }

    public boolean isAllDayChallenge()
    {
        return mIsAllDayChallenge;
    }

    public boolean isCategoryHasLeaderboard()
    {
        return mCategoryHasLeaderboard;
    }

    /**
     * Skipping needs both the server flag and more than one challenge; with a single challenge the
     * flag is ignored.
     */
    public boolean canSkipChallenge()
    {
        return  ((mCategoryNumChallenges > 1 ) && (mCanSkip));
    }

    /**
     * The user's level is read only for a progression category that is selected, meaning its user
     * record exists and is enabled. Every other case reports level 1.
     */
    public int getCategoryCurrentLevel()
    {
        int currentLevel = 1;
        if ((mCategoryHasProgression) && (isSelected()))
        {
            currentLevel = getUserCategory().getCurrentCategoryLevel();
        }
        return currentLevel;
    }

    /**
     * Completed once the current level's completed count reaches the required count, for example 3
     * of 3. A required count of 0 is met at once.
     */
    public boolean isCompleted()
    {
        if (mUserCategory == null)
        {
            return false;
        }
        return getUserCategory().getCurrentCategoryLevelCompleted() >= getUserCategory().getCurrentCategoryLevelRequired();
    }

    /**
     * Locked only while the section start date lies after today, as given by the device's default
     * clock and zone. A missing user record or start date means unlocked.
     */
    public boolean isLocked() {
        return mUserCategory != null && mUserCategory.getUtcSectionStartDate() != null && mUserCategory.getUtcSectionStartDate().isAfter(LocalDate.now());
    }

    public boolean isNotificationActive() {
        if ((mNotifications == null) || (mNotifications.size() == 0))
        {
            return false;
        }
        else
        {
            return mNotifications.get(0).isActive();
        }
    }

    public boolean isScheduled()
    {
        return mIsScheduled;
    }

    public boolean isSelected()
    {
        return ( (mUserCategory != null) && (mUserCategory.isEnabled()) );
    }

    /**
     * Dividing by at least 1 avoids division by zero but does not cap the result: 2 of 4 gives
     * 0.5, while 3 of 0 gives 3.0.
     */
    public float progress() {
        if (mUserCategory == null) {
            return 0;
        }

        int completed = getUserCategory().getCurrentCategoryLevelCompleted();
        int required = getUserCategory().getCurrentCategoryLevelRequired();
        int level = getUserCategory().getCurrentCategoryLevel();
        return completed * 1.f / Math.max(1, required);
    }

    /**
     * The format arguments are passed in the order completed, required, level.
     */
    public String progressMessage(Context context) {
        if (mUserCategory == null) {
            return "";
        }

        int completed = getUserCategory().getCurrentCategoryLevelCompleted();
        int required = getUserCategory().getCurrentCategoryLevelRequired();
        int level = getUserCategory().getCurrentCategoryLevel();

        return context.getString(R.string.goals_pathway_progress_title, completed, required, level);
    }

    /**
     * Stores the caller's list reference, so later changes to that list show here.
     */
    public void updateActivities(List<MicroActivityModel> models) {
        this.microActivityModels = models;
    }


    /**
     * Afterwards the list holds only this notification, which getNotification and
     * isNotificationActive then read.
     */
    public void updateNotification(CategoryNotification notification)
    {
        mNotifications.clear();
        mNotifications.add(notification);
    }

    /**
     * equals and hashCode include the user record, so replacing it while the category sits in a
     * hash-based set or map leaves it under its old hash.
     */
    public void updateUserCategory(UserCategory userCategory)
    {
        mUserCategory = userCategory;
    }

}
