package com.cyteto.main.auth.zendesk;

/**
 * Supplies the help desk configuration of the app.
 */
public final class ZendeskConfigProvider {

    public static final ZendeskConfigProvider instance = new ZendeskConfigProvider();

    private final ZendeskConfig config = new ZendeskConfig(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L);

    private ZendeskConfigProvider() {
    }

    public ZendeskConfig getConfig() {
        return config;
    }
}
