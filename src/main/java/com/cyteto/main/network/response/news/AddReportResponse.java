package com.cyteto.main.network.response.news;

import com.cyteto.main.network.response.BaseResponse;

/**
 * Answer to reporting a feed action.
 */
public class AddReportResponse extends BaseResponse {
}
