package com.cyteto.main.api.home;

import com.cyteto.main.placeholder.HomeRequest;

/**
 * The home request that a CarrotHomeResponse answers; the same sections as HomeRequest.
 */
public class CarrotHomeRequest extends HomeRequest {
}
