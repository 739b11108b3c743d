package org.bravilor.tipocambio.security

/**
 * Hands out the ad unit ids. These are plain placeholders, which the ads stand-in takes.
 */
class NDKSecurity {
    fun getBannerID(isDebug: Boolean): String = "BANNER_ID_PLACEHOLDER"

    fun getInterstitialID(isDebug: Boolean): String = "INTERSTITIAL_ID_PLACEHOLDER"
}
