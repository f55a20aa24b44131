/*
 * Adds nothing to BaseResponse; it types the reply to answering friend requests.
 */
package com.cyteto.main.api;

import com.cyteto.main.network.response.BaseResponse;

public class FriendResponse extends BaseResponse {
}
