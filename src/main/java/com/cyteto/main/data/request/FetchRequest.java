package com.cyteto.main.data.request;

/**
 * The request a FetchTimelineResponse answers, kept on the response so a handler can tell which
 * fetch it belongs to.
 */
public class FetchRequest {
}
