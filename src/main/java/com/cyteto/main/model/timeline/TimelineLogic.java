package com.cyteto.main.model.timeline;

import java.io.Serializable;

/**
 * How the timeline reacts to a completed activity, as the server sends it with the completion.
 */
public class TimelineLogic implements Serializable
{
	/**
	 * Used when the completion response has no "timeline".
	 */
	public static TimelineLogic defaultLogic()
	{
		return new TimelineLogic();
	}
}
