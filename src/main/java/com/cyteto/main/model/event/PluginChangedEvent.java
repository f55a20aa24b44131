package com.cyteto.main.model.event;

/**
 * Posted when the user's plugins (connected devices) changed.
 */
public class PluginChangedEvent {
}
