/*
 * Represents a user's attempt at one challenge, filled by Gson from the @SerializedName keys. The
 * field initializers give defaults that remain when a key is absent: id -1, state 0, data type
 * Missing and a completion time taken at construction. State 1 means completed, and
 * completeChallenge is the only method that sets it. The answer list is filled in place by
 * setUserChallengeAnswers and duplicated by copy. readDataAsInt decodes the data string only when
 * its type code is Integer.
 */
package com.cyteto.main.model.microactivity;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.model.microactivity.challengedata.ChallengeOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserChallenge implements Serializable {

    @SerializedName("actionsCompleted") private int mUserChallengeActionsCompleted = 0;

    @SerializedName("resources") private int mEarnedCash = 0;

    /**
     * Stays -1 until JSON supplies an id.
     */
    @SerializedName("id") private long mUserChallengeID = -1;

    @SerializedName("points") private int mEarnedPoints = 0;

    /**
     * 0 until completeChallenge sets it to 1, and isCompleted tests for exactly 1.
     */
    @SerializedName("state") private int mUserChallengeState = 0;

    @SerializedName("duration") private int duration;

    @SerializedName("userChallengeAnswers") private List<ChallengeOption> mAnswers = null;

    @SerializedName("data")
    private String userChallengeData = null;

    @SerializedName("dataType") private int mUserChallengeDataType = MicroActivityModel.ChallengeDataType.Missing.intValue();

    /**
     * Kept as an ISO UTC string formatted when the object is built, so an object without this key
     * reports its own creation moment; getCompletedDate parses it back.
     */
    @SerializedName("completedAt") private String mCompletedDate = AppDateUtils.getIsoDateTimeUtcFormat()
            .format(new Date());

    @SerializedName("challenge") private MicroActivityModel microActivityModel;

    private org.threeten.bp.LocalDate startedAt;

    public void completeChallenge() {
        this.mUserChallengeState = 1;
    }

    /**
     * Copies the state, progress, earnings, answers, data and completion date of this object.
     *
     * @return - copy of this object
     */
    public UserChallenge copy(){

        // Fields not assigned below (duration, challenge model, startedAt) keep their defaults in
        // the copy.
        UserChallenge obj = new UserChallenge();

        obj.mUserChallengeID = mUserChallengeID;
        obj.mUserChallengeState = mUserChallengeState;
        obj.mUserChallengeActionsCompleted = mUserChallengeActionsCompleted;
        obj.mEarnedPoints = mEarnedPoints;
        obj.mEarnedCash = mEarnedCash;
        // Replaces a null list on this object itself with an empty one, so after copy this
        // object's getUserChallengeAnswers returns an empty list, not null.
        if (mAnswers == null){
            mAnswers = new ArrayList<>();
        }
        // Makes a new list, so adding to or clearing the copy's answers leaves this object's list
        // unchanged, while the option objects themselves are shared.
        obj.mAnswers = new ArrayList<>(mAnswers);
        obj.userChallengeData = userChallengeData;
        obj.mUserChallengeDataType = mUserChallengeDataType;
        obj.mCompletedDate = mCompletedDate;

        return obj;

    }

    public Date getCompletedDate(){
        return AppDateUtils.parseIsoDate(mCompletedDate);
    }

    public int getDuration(){ return duration; }

    public MicroActivityModel getMicroActivityModel(){
        return this.microActivityModel;
    }

    public org.threeten.bp.LocalDate getStartedAt() {
        return startedAt;
    }

    public int getUserChallengeActionsCompleted(){
        return this.mUserChallengeActionsCompleted;
    }

    /**
     * Returns the chosen answer options.<br>
     * Returns NULL if no answers were ever set.
     * @return the answer options, or null
     */
    public List<ChallengeOption> getUserChallengeAnswers(){ return mAnswers; }

    public String getUserChallengeData(){ return userChallengeData; }

    public int getUserChallengeEarnedCash(){
        return this.mEarnedCash;
    }

    public int getUserChallengeEarnedPoints(){
        return this.mEarnedPoints;
    }

    public int getUserChallengeState() {
        return this.mUserChallengeState;
    }

    public boolean isCompleted() {
        return this.mUserChallengeState == 1;
    }

    /**
     * Returns 0 for null data, for any type code other than Integer, or for text that
     * Integer.valueOf rejects. For example, "42" gives 42, while "4.2" and "3000000000" (past int
     * range) give 0.
     */
    public int readDataAsInt(){

        if (userChallengeData == null)
            return 0;

        if (mUserChallengeDataType == MicroActivityModel.ChallengeDataType.Integer.intValue()){

            try{
                return Integer.valueOf(userChallengeData);
            } catch (Exception e){
                return 0;
            }

        }

        return 0;

    }

    public void setUserChallengeActionsCompleted(int completedCount){
        mUserChallengeActionsCompleted = completedCount;
    }

    public void setUserChallengeAnswers(List<ChallengeOption> points){
        // Fills the existing list in place instead of replacing it, so a list got earlier from
        // getUserChallengeAnswers sees the new contents. A null argument makes addAll throw after
        // clear has already emptied the list.
        if (mAnswers == null){
            mAnswers = new ArrayList<>();
        }
        mAnswers.clear();
        mAnswers.addAll(points);
    }

}
