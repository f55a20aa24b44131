/*
 * Holds a Gson-mapped menu: a list of navigation items from "items" and one header item from
 * "header".
 */
package com.cyteto.main.model.home;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.database.navigation.NavigationItem;

import java.io.Serializable;
import java.util.List;

public class CarrotMenuModel implements Serializable
{
    @SerializedName("items")
    private List<NavigationItem> items;
    @SerializedName("header")
    private NavigationItem header;
}
