package org.bravilor.tipocambio.utils

/**
 * A pair of values; CustomLiveData overrides both.
 */
open class CustomClass<out A, out B>(open val first: A, open val second: B)
