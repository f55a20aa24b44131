package standin

import com.google.gson.JsonObject

/**
 * Test-only access to a seeded account on the stand-in server, for the states a test sets up
 * (fewer gems, an unverified e-mail, a paid plan): no start, setting or stand-in makes these.
 */
fun StandInServer.account(email: String): JsonObject = synchronized(this) { accounts[email]!! }

fun StandInServer.profile(email: String): JsonObject = account(email).getAsJsonObject("profile")
