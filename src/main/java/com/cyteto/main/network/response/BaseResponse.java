/*
 * Common base for API responses. Gson fills summary and userProfile from JSON, while the success
 * flag, the error and the call tag are set in code after the call. Success starts true, and the
 * two setters keep the flag and the error consistent, so an error object is present only while the
 * flag is false.
 */
package com.cyteto.main.network.response;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.user.UserProfile;

public class BaseResponse {

    @SerializedName("summary")
    public Summary summary;
    @SerializedName("userProfile")
    public UserProfile userProfile;

    private boolean mIsSuccess = true;
    private ErrorResponse mError = null;
    /**
     * An object attached by the caller to link a response back to its request; subclasses cast it
     * to the type they expect.
     */
    private Object callTag;

    public Object getCallTag() {
        return callTag;
    }

    public ErrorResponse getError() {
        return mError;
    }

    public Summary getSummary() {
        return summary;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    /**
     * The same flag under the getter name Kotlin callers read and write as `success`.
     */
    public boolean getSuccess() {
        return mIsSuccess;
    }

    public void setCallTag(Object callTag) {
        this.callTag = callTag;
    }

    public void setError(ErrorResponse error) {
        mIsSuccess = false;
        mError = error;
    }

    public void setSuccess(boolean success) {
        mIsSuccess = success;
        // The error is cleared on every call, so setSuccess(false) leaves a failed response with
        // no error object.
        mError = null;
    }

    //region Sub Classes
    public static class Summary {
        public Integer count;
        public Integer start;
        public Integer nextStart;
        public Integer limit;
        public Integer status;
        public String message;
        /**
         * Defaults to -1 so a missing categories key can be told apart from a real count of zero;
         * Gson keeps this default when the key is absent.
         */
        @SerializedName("categories") public Integer selectedCategoriesCount = -1;
        public String startDate;
        public String nextDate;
    }
    //endregion
}
