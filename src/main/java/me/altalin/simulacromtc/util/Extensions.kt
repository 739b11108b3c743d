package me.altalin.simulacromtc.util

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

//Retorna si la string es valida como email o no.
fun String.isEmailValid(): Boolean{
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

//Fragment Manager
inline fun FragmentManager.inTransaction(
    name: String? = ""
    , func: FragmentTransaction.() -> FragmentTransaction
) {
    // Every back stack entry is popped first. With 3 entries, 3 pops are queued, then the new
    // transaction runs on an empty stack.
    val count: Int = backStackEntryCount
    if (count > 0) {
        for (i: Int in 0 until count) {
            popBackStack();
        }
    }
    // Null or empty name (the default "") commits without adding to the back stack.
    if (name == null || name.isEmpty()) {
        beginTransaction()
            .func()
            .commit()
    } else {
        beginTransaction()
            .addToBackStack(name)
            .func()
            .commit()
    }
}

/**
 * Función que agrega un fragment a la actividad en el contenedor especificado.
 * @param fragment Fragment a agregar.
 * @result Ninguno.
 * @exception Ninguna.
 */
fun AppCompatActivity.addFragment(fragment: Fragment, @IdRes frameId: Int, tag: String?) {
    // No name is passed, so this transaction is never added to the back stack.
    supportFragmentManager.inTransaction {
        if (null != tag && tag.isNotEmpty()) add(
            frameId,
            fragment,
            tag
        ) else add(frameId, fragment)
    }
}

/**
 * Función que reemplaza un fragment introducido en la clase.
 * @param fragment Fragment a reemplazar.
 * @result Ninguno.
 * @exception Ninguna.
 */
fun AppCompatActivity.replaceFragment(fragment: Fragment, @IdRes frameId: Int, tag: String?) {
    supportFragmentManager.inTransaction {
        if (null != tag && tag.isNotEmpty()) replace(
            frameId,
            fragment,
            tag
        ) else replace(frameId, fragment)
    }
}

fun FragmentActivity.addFragment(fragment: Fragment, frameId: Int, tag: String?) {
    // A non-empty tag also becomes the back stack entry name.
    supportFragmentManager.inTransaction(tag) {
        if (null != tag && tag.isNotEmpty())
            add(frameId, fragment, tag)
        else
            add(frameId, fragment)
    }
}

@Suppress("DEPRECATION")
/**
 * Función que retorna un textspanned desde un string html directamente.
 */
fun String.toSpanned(): Spanned {
    // The one-argument fromHtml is deprecated from API 24; LEGACY mode keeps the same output.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(
            this
            , Html.FROM_HTML_MODE_LEGACY
        )
    } else Html.fromHtml(this)
}

/**
 * Función de expansión para el evento onQueryTextSubmit del componente searchView.
 * @param callback Objeto que recibe el texto enviado.
 */
fun SearchView.setupQueryTextSubmit(callback: SearchViewQueryTextCallback) {
    this.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // Returning true marks the submit as handled. Clearing focus drops the cursor from the
        // field.
        override fun onQueryTextSubmit(query: String?): Boolean {
            callback.onQueryTextSubmit(query);
            clearFocus()
            return true
        }

        // False lets the SearchView apply its default handling for text changes.
        override fun onQueryTextChange(newText: String?): Boolean {
            return false
        }
    })
}

/**
 * Asigna al TextView el texto html introducido.
 */
@Suppress("DEPRECATION")
fun TextView.toHtml(txt: String?) {
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
        txt
        , Html.FROM_HTML_MODE_LEGACY
    ) else Html.fromHtml(txt)
}

/**
 * Función que lanza el método especificado dentro del bloque si el objeto es nulo.
 */
inline fun <reified T: Any> T?.guard(nullClause: () -> Nothing) : T = this ?: nullClause()
