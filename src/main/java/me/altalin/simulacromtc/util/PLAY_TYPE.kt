/*
 * Two constants, SHARE and MORE, carrying no data or behaviour.
 */
package me.altalin.simulacromtc.util

enum class PLAY_TYPE {
    SHARE
    , MORE
}
