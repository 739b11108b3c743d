package me.altalin.simulacromtc.util

import android.util.AttributeSet

/**
 * Interfaz que define la inicialización de atributos.
 */
interface LoaderContract {

    //==================CASE UTILITIES====================//

    /**
     * Función que inicializa los atributos en la clase.
     * @param attrs Atributos a leer.
     * @return Ninguno.
     */
    fun initAttributes(attrs: AttributeSet)
}
