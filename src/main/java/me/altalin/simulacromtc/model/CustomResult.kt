/*
 * Wraps an outcome as either a success holding data or an error.
 */
package me.altalin.simulacromtc.model

sealed class CustomResult<out T>{
    data class OnSuccess<out T>(val data : T) : CustomResult<T>()
    data class OnError<out T>(val error : Error) : CustomResult<T>()
}
