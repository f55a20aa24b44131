package com.cyteto.main.network.response.authentication;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Answer to associating or deleting a device installation.
 */
public class InstallationAssociationResponse extends BaseResponse {
}
