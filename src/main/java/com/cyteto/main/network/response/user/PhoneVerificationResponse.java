package com.cyteto.main.network.response.user;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Answer to sending or checking a phone verification code.
 */
public class PhoneVerificationResponse extends BaseResponse {
}
