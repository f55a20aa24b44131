package com.cyteto.main.model.event;

/**
 * Posted when Google Fit data is not available yet and the sync is delayed.
 */
public class GoogleFitDelayEvent {
}
