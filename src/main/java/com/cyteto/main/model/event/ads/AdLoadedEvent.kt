/*
 * Event with no payload; as a plain class, its instances compare by identity.
 */
package com.cyteto.main.model.event.ads

class AdLoadedEvent
