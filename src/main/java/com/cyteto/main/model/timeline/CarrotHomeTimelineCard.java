/*
 * Holds one card of a home timeline: a TimelineCardType plus optional survey, season, leaderboard,
 * micro-activity challenge and game payloads, exposed through read-only getters. Equality and
 * hashing look only at type, season, challenge and survey, so two cards that differ just in
 * leaderboard, game or the micro flag count as the same card.
 */
package com.cyteto.main.model.timeline;

import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.model.multiplayer.game.GameModel;
import com.cyteto.main.model.survey.SurveyModel;

import java.io.Serializable;

public class CarrotHomeTimelineCard implements Serializable
{
	protected SurveyModel survey;
	protected SeasonModel season;
	protected TimelineCardType type;
	protected LeaderboardModel leaderboard;
	protected MicroActivityModel challenge;
	protected boolean micro;
	protected GameModel game;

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

		CarrotHomeTimelineCard that = (CarrotHomeTimelineCard) o;

		// Enum constants are singletons, so a reference comparison is enough, and a null type
		// equals only another null type.
		if (type != that.type)
		{
			return false;
		}
		if (season != null ? !season.equals(that.season) : that.season != null)
		{
			return false;
		}
		if (challenge != null ? !challenge.equals(that.challenge) : that.challenge != null)
		{
			return false;
		}
		return survey != null ? survey.equals(that.survey) : that.survey == null;
	}

	public MicroActivityModel getChallenge()
	{
		return challenge;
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
		// Combines the same four fields that equals compares, using the 31-multiplier pattern, so
		// equal cards always hash alike; a null field adds 0.
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + (season != null ? season.hashCode() : 0);
		result = 31 * result + (survey != null ? survey.hashCode() : 0);
		result = 31 * result + (challenge != null ? challenge.hashCode() : 0);
		return result;
	}

	public boolean isSurveyMicro()
	{
		return micro;
	}
}
