package com.cyteto.main.network.response.user;

/**
 * Another user's profile, read through userProfile, with the goals and wellness score shown on
 * it (the same keys as the current user's).
 */
public class FetchOtherUserResponse extends FetchCurrentUserResponse {
}
