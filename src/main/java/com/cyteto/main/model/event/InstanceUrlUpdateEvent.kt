/*
 * Immutable event carrying a new instance URL; data-class equality compares that URL.
 */
package com.cyteto.main.model.event

data class InstanceUrlUpdateEvent(val newUrl: String)
