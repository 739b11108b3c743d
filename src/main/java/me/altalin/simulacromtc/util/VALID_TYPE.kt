/*
 * Four validation cases: empty or invalid mail, and empty or invalid pass.
 */
package me.altalin.simulacromtc.util

enum class VALID_TYPE {
    EMPTY_MAIL
    , INVALID_MAIL
    , EMPTY_PASS
    , INVALID_PASS
}
