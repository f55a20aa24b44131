package com.cyteto.main.model.routine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;

import java.io.Serializable;

/**
 * Home card of the user's daily quest (routine) with its image.
 */
public class RoutineCard implements Serializable {

  @SerializedName("routine")
  @Expose
  private UserRoutineModel routine;

  @SerializedName("asset")
  @Expose
  private AssetModel asset;

  public UserRoutineModel getRoutine() {
    return routine;
  }

  public AssetModel getAsset() {
    return asset;
  }
}
