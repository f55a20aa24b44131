/*
 * Event carrying one flag, isSilent, alongside a step sync request.
 */
package com.cyteto.main.model.event

data class RequestStepSyncEvent(val isSilent: Boolean)
