package com.cyteto.main.network.response.sync;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Answer to uploading the user's contacts.
 */
public class SyncContactsResponse extends BaseResponse {
}
