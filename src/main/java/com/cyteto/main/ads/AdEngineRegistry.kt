package com.cyteto.main.ads

/**
 * The ad engines the app can use, in order of preference.
 */
class AdEngineRegistry {

    val engines: List<AdEngine> = listOf(AdMobAdProvider())
}
