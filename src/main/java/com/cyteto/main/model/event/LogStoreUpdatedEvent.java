package com.cyteto.main.model.event;

/**
 * Posted by CategoryStore when its stored categories changed.
 */
public class LogStoreUpdatedEvent {
}
