package com.cyteto.main.network.response;

/**
 * Posted on the event bus when an API error means the user's state must change (codes 1003, 1006
 * and 1018); carries the error that caused it.
 */
public class UserProfileErrorEvent {
    public ErrorResponse error;
}
