package com.cyteto.main.model.event;

/**
 * Asks the daily quest screen to move on to the next daily activity.
 */
public class RequestNextDailyActivityEvent {
}
