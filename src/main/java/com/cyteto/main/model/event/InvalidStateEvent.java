package com.cyteto.main.model.event;

/**
 * Posted when the stored session no longer matches the server (e.g. the company changed); activities finish on it.
 */
public class InvalidStateEvent {
}
