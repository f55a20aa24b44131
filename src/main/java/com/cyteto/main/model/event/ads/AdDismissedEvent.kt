/*
 * Event pairing a dismissed user ad with whether the dismissal succeeded.
 */
package com.cyteto.main.model.event.ads

import com.cyteto.main.model.generic.UserAdModel

data class AdDismissedEvent(val userAd: UserAdModel, val isSuccess: Boolean)
