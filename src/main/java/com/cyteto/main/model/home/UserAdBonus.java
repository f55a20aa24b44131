package com.cyteto.main.model.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bonus for a day's steps that the user can earn by watching an ad.
 */
public class UserAdBonus implements Serializable
{
    @SerializedName("id")
    private long id;
}
