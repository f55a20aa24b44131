package com.cyteto.main.applinks;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;

/**
 * Base class for a route whose first parameter is the id or tag of a TagIdModel.
 */
public abstract class DataModelAppLink<T extends TagIdModel> extends AppLink {

  /**
   * Set only by the entity constructor or by a "data" field in the json.
   */
  @SerializedName("data") private T data;

  /**
   * routeParam_1 is the second path segment, because routeParam_0 is the first: "/pathway/abc"
   * gives firstParam "abc".
   */
  @SerializedName("routeParam_1") private String firstParam;
  @SerializedName("routeParam_2") private String secondParam;

  public T getData() {
    return data;
  }

  public String getFirstParam() {
    return firstParam;
  }

  public String getSecondParam() {
    return secondParam;
  }

  public DataModelAppLink(String idOrTag) {
    this.firstParam = idOrTag;
  }

  public DataModelAppLink(T entity) {
    this.firstParam = entity.getIdOrTag();
    this.data = entity;
  }

  public DataModelAppLink() { }
}
