package com.cyteto.main.analytics;

/**
 * Listener notified through onEvent; it carries no event data.
 */
public interface AnalyticsListener {
  void onEvent();
}
