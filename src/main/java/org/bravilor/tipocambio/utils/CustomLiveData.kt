/*
 * Immutable two-value pair over CustomClass; being a data class adds equals, copy and
 * destructuring.
 */
package org.bravilor.tipocambio.utils

data class CustomLiveData<out A, out B>(override val first: A, override val second: B)
    : CustomClass<A,B>(first,second)
