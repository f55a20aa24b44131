package com.cyteto.main.network.response.authentication;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Answer to registering a device installation.
 */
public class MakeSureInstallationResponse extends BaseResponse {
}
