package com.cyteto.main.network.response.surveys;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Answer to a postal code check.
 */
public class PostalCodeResponse extends BaseResponse {
}
