package com.cyteto.main.network.response.plugin;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Answer to removing a plugin.
 */
public class RemovePluginResponse extends BaseResponse {
}
