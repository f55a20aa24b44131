package com.cyteto.main.network.response.user;

import com.cyteto.main.network.response.BaseResponse;

/**
 * The profile after an update, read through userProfile.
 */
public class UpdateUserResponse extends BaseResponse {
}
