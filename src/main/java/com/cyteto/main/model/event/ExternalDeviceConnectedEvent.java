package com.cyteto.main.model.event;

/**
 * Posted when an external device or service (tracker, checkout) was connected, so plugin lists refresh.
 */
public class ExternalDeviceConnectedEvent {
}
