package com.cyteto.main.model.event;

/**
 * Posted by MainActivity when the "more" tab gains or loses its badge.
 */
public class BadgeUpdateEvent {
    private final boolean hasBadge;

    public BadgeUpdateEvent(boolean hasBadge) {
        this.hasBadge = hasBadge;
    }

    public boolean hasBadge() {
        return hasBadge;
    }
}
