/*
 * Holds a timeline card: a TimelineCardType with optional game, leaderboard, survey and season
 * payloads and a micro flag, all exposed read-only. equals and hashCode consider only type, season
 * and survey, so leaderboard, game and micro do not affect identity. Unlike
 * CarrotHomeTimelineCard, it has no challenge and does not implement Serializable.
 */
package com.cyteto.main.model.timeline;

import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.model.multiplayer.game.GameModel;
import com.cyteto.main.model.survey.SurveyModel;

public class TimelineCard
{
	protected GameModel game;
	protected LeaderboardModel leaderboard;
	protected SurveyModel survey;
	protected SeasonModel season;
	protected TimelineCardType type;
	protected boolean micro;

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		TimelineCard that = (TimelineCard) o;

		if (type != that.type)
		{
			return false;
		}
		if (season != null ? !season.equals(that.season) : that.season != null)
		{
			return false;
		}

		return survey != null ? survey.equals(that.survey) : that.survey == null;
	}

	public GameModel getGame()
	{
		return game;
	}

	public LeaderboardModel getLeaderboard()
	{
		return leaderboard;
	}

	public SeasonModel getSeason()
	{
		return season;
	}

	public SurveyModel getSurvey()
	{
		return survey;
	}

	public TimelineCardType getType()
	{
		return type;
	}

	@Override
	public int hashCode()
	{
		// Uses the same 31-multiplier scheme over the three fields that equals checks; a null
		// field contributes 0.
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + (season != null ? season.hashCode() : 0);
		result = 31 * result + (survey != null ? survey.hashCode() : 0);
		return result;
	}

	public boolean isSurveyMicro()
	{
		return micro;
	}
}
