package com.cyteto.main.model.survey;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of a slider page, read from the challenge's data JSON: the range, the step and the
 * default value (or default range for a range slider).
 */
public class SliderDataModel {

  @SerializedName("min")
  private Float min;
  @SerializedName("max")
  private Float max;
  @SerializedName("steps")
  private Float steps;
  @SerializedName("defaultValue")
  private Float defaultValue;
  @SerializedName("defaultMin")
  private Float defaultMin;
  @SerializedName("defaultMax")
  private Float defaultMax;

  public Float getMin() {
    return min;
  }

  public Float getMax() {
    return max;
  }

  public Float getSteps() {
    return steps;
  }

  public Float getDefaultValue() {
    return defaultValue;
  }

  public Float getDefaultMin() {
    return defaultMin;
  }

  public Float getDefaultMax() {
    return defaultMax;
  }
}
