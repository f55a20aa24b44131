package standin

import com.google.gson.JsonObject

/**
 * Test-only access to a seeded account on the stand-in server, for the states a test sets up
 * (fewer gems, an unverified e-mail, a paid plan, a sure draw): no start, setting or stand-in makes these.
 */
fun StandInServer.account(email: String): JsonObject = synchronized(this) { accounts[email]!! }

fun StandInServer.profile(email: String): JsonObject = account(email).getAsJsonObject("profile")

/** Makes a sweepstakes' draw sure to give the reward given: a sure win, or a sure loss with its no-prize reward. */
fun StandInServer.sureDraw(action: String, reward: Long) = synchronized(this) {
    for (option in area(Rewards::class.java).action(action).getAsJsonArray("rewardOptions")) {
        val id = option.asJsonObject.getAsJsonObject("reward").get("id").asLong
        option.asJsonObject.addProperty("chance", if (id == reward) 1 else 0)
    }
}
