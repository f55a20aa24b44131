package com.cyteto.main.network.response.authentication;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Answer to a password reset request.
 */
public class ForgotPasswordResponse extends BaseResponse {
}
