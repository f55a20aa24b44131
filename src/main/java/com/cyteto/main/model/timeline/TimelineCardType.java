/*
 * Gson maps each lowercase JSON string to its constant through @SerializedName. A string outside
 * these five reads as null.
 */
package com.cyteto.main.model.timeline;

import com.google.gson.annotations.SerializedName;

/**
 * Which item a timeline card carries.
 */
public enum TimelineCardType
{
	@SerializedName("challenge") CHALLENGE,
	@SerializedName("survey") SURVEY,
	@SerializedName("season") SEASON,
	@SerializedName("leaderboard") LEADERBOARD,
	@SerializedName("game") GAME
}
