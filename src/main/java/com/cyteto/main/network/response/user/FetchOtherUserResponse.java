package com.cyteto.main.network.response.user;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Another user's profile, read through userProfile.
 */
public class FetchOtherUserResponse extends BaseResponse {
}
