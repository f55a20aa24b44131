package com.cyteto.main.model.survey;

/**
 * Data types of survey challenges beyond MicroActivityModel.ChallengeDataType (which ends at
 * Boolean = 3): pages whose challenge data describes a slider.
 */
public final class SurveyChallengeDataType {
  public static final int SLIDER = 4;
  public static final int RANGE_SLIDER = 5;

  private SurveyChallengeDataType() {
  }
}
