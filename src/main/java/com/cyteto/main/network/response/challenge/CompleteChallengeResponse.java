/*
 * Collects what the server returns after a challenge is completed: progress, the completed
 * challenge, timeline, user record and routine. Some getters substitute defaults so callers need
 * no null checks. The request payload that started the call is recovered from the call tag set on
 * BaseResponse.
 */
package com.cyteto.main.network.response.challenge;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AwardModel;
import com.cyteto.main.model.generic.ProgressModel;
import com.cyteto.main.model.microactivity.completionv4.ChallengeCompletionObject;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.model.multiplayer.UserRecordModel;
import com.cyteto.main.model.routine.UserRoutineModel;
import com.cyteto.main.model.timeline.TimelineLogic;
import com.cyteto.main.network.response.BaseResponse;

public class CompleteChallengeResponse extends BaseResponse {

    @SerializedName("progress") private ProgressModel progress = null;
    @SerializedName("userChallenge") private ChallengeCompletionObject challengeCompletionObject = null;
    @SerializedName("timeline") private TimelineLogic timelineLogic = null;
    @SerializedName("userRecord") private UserRecordModel userRecord = null;
    @SerializedName("userRoutine") private UserRoutineModel userRoutine = null;

    public AwardModel getAward() {
        // Falls back to a fresh AwardModel when either the progress or its award is missing, so
        // this never returns null.
        return (progress == null || progress.getAward() == null) ? new AwardModel() : progress.getAward();
    }

    public ChallengeCompletionObject getCompletionObject() {
        return challengeCompletionObject;
    }

    public ProgressModel getProgress() {
        return progress;
    }

    public CompleteActivityRequestPayload getRequestPayload() {
        // Casts the call tag, so the caller must have stored a CompleteActivityRequestPayload
        // there. Any other type throws ClassCastException, and an unset tag gives null.
        return (CompleteActivityRequestPayload) this.getCallTag();
    }

    public TimelineLogic getTimelineLogic() {
        // Missing timeline data yields TimelineLogic.defaultLogic() instead of null.
        return (timelineLogic == null ? TimelineLogic.defaultLogic() : timelineLogic);
    }

    public UserRecordModel getUserRecord() {
        return userRecord;
    }

    public UserRoutineModel getUserRoutine() {
        return userRoutine;
    }

}
