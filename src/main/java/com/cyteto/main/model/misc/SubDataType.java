/*
 * Lists the JSON sub-type codes that refine how DataType formats a value. NOTES, CHECKBOX and
 * UNKNOWN have no case of their own there and get the default formatting.
 */
package com.cyteto.main.model.misc;

import com.google.gson.annotations.SerializedName;

public enum SubDataType {

    @SerializedName("minutes") MINUTES,
    @SerializedName("calories") CALORIES,
    @SerializedName("date") DATE,
    @SerializedName("time") TIME,
    @SerializedName("birth_date") BIRTH_DATE,
    @SerializedName("past_date_time") PAST_DATE_TIME,
    @SerializedName("relative_date_time") RELATIVE_DATE_TIME,
    @SerializedName("notes") NOTES,
    @SerializedName("checkbox") CHECKBOX,
    @SerializedName("percent") PERCENT,
    @SerializedName("unknown") UNKNOWN,
}
