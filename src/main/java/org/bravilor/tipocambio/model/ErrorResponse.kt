/*
 * Gson target for the JSON "error" field; its message may be null.
 */
package org.bravilor.tipocambio.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("error")
    val message: String?
)
