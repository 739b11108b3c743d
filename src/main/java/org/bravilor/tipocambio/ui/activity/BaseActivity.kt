/*
 * Gives subclassing activities a single helper that shows a short toast.
 */
package org.bravilor.tipocambio.ui.activity

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    fun showMessage(value: String) {
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show()
    }
}
