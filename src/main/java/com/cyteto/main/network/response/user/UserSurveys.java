/*
 * Maps each named survey to the string key it stands for, which getKey returns.
 */
package com.cyteto.main.network.response.user;

public enum UserSurveys
{
    ONBOARDING_KEY ("onboarding"),
    PERSONALITY_KEY ("personality"),
    ;

    protected String key;

    UserSurveys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
