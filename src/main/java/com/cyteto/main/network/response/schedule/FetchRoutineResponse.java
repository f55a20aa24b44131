/*
 * Carries one user routine, filled by Gson from the "routine" JSON key, alongside the fields
 * inherited from BaseResponse.
 */
package com.cyteto.main.network.response.schedule;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.routine.UserRoutineModel;
import com.cyteto.main.network.response.BaseResponse;

public class FetchRoutineResponse extends BaseResponse
{
    @SerializedName("routine")
    private UserRoutineModel routine;

    public UserRoutineModel getRoutine() {
        return routine;
    }
}
