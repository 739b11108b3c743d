/*
 * Checks the fragment and text extension helpers on a real AppCompatActivity run by Robolectric.
 * The first test adds fragments into one generated frame and reads the back stack after each
 * executePendingTransactions. The second renders HTML to plain text, validates email strings,
 * fires a SearchView submit through its private listener, and runs guard on a value and on null.
 */
package me.altalin.simulacromtc.util

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.bravilor.tipocambio.AppTest
import org.bravilor.tipocambio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest : AppTest() {
    class Page : Fragment()

    private val activity: AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun fragmentHelpersPopTheBackStackAndAddOnlyNamedTransactions() {
        val frame = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(frame)
        val fm = activity.supportFragmentManager
        val fragmentActivity: FragmentActivity = activity
        fragmentActivity.addFragment(Page(), frame.id, "one")
        // Fragment transactions are committed asynchronously, so each add is executed before the
        // back stack is read.
        fm.executePendingTransactions()
        fragmentActivity.addFragment(Page(), frame.id, "two")
        fm.executePendingTransactions()
        // After two named adds only "two" remains on the stack and "one" is gone, so a named add
        // is expected to clear earlier entries before pushing its own.
        assertEquals(1, fm.backStackEntryCount)
        assertEquals("two", fm.getBackStackEntryAt(0).name)
        assertNull(fm.findFragmentByTag("one"))
        // An unnamed add is expected to leave the back stack empty.
        fragmentActivity.addFragment(Page(), frame.id, null)
        fm.executePendingTransactions()
        assertEquals(0, fm.backStackEntryCount)
        // Called on the AppCompatActivity receiver, the helper adds the fragment yet pushes no
        // back-stack entry, even with a name.
        activity.addFragment(Page(), frame.id, "three")
        fm.executePendingTransactions()
        assertEquals(0, fm.backStackEntryCount)
        assertTrue(fm.findFragmentByTag("three")!!.isAdded)
        val last = Page()
        activity.replaceFragment(last, frame.id, null)
        fm.executePendingTransactions()
        // replace leaves exactly one fragment in the manager, the new one, and adds nothing to the
        // back stack.
        assertEquals(listOf(last), fm.fragments)
        assertSame(last, fm.findFragmentById(frame.id))
        assertEquals(0, fm.backStackEntryCount)
    }

    @Test
    fun textHelpersRenderHtmlCheckEmailsHandleSubmitsAndGuardNulls() {
        assertEquals("Hola mundo", "<b>Hola</b> <i>mundo</i>".toSpanned().toString())
        val label = TextView(activity).apply { toHtml("<font color='#FFFFFF'>S/ 3.50</font>") }
        assertEquals("S/ 3.50", label.text.toString())
        assertTrue("ana@casa.pe".isEmailValid())
        assertFalse("ana@".isEmailValid())

        val search = SearchView(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(search) })
        var submitted: String? = null
        search.setupQueryTextSubmit(object : SearchViewQueryTextCallback {
            override fun onQueryTextSubmit(query: String?) { submitted = query }
        })
        // Expanding the view gives its text field focus; after the submit, the focus is expected
        // to be gone.
        search.isIconified = false
        assertTrue(search.findFocus() != null)
        // The listener installed by setupQueryTextSubmit is read from SearchView's private field,
        // so a submit can be fired without typing or a keyboard.
        val listener = SearchView::class.java.getDeclaredField("mOnQueryChangeListener")
            .apply { isAccessible = true }.get(search) as SearchView.OnQueryTextListener
        // Returning true marks the submit as handled; the callback then receives "lima" and the
        // field has lost focus.
        assertTrue(listener.onQueryTextSubmit("lima"))
        assertEquals("lima", submitted)
        assertFalse(search.hasFocus())

        assertEquals("x", ("x" as String?).guard { throw AssertionError() })
        // guard's block runs only for null. Returning from run inside it yields "ran" and skips
        // the "skipped" value.
        assertEquals("ran", run { (null as String?).guard { return@run "ran" }; "skipped" })
    }
}
