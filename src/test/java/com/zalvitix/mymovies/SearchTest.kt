/*
 * A Robolectric test of the search screen opened from the main menu. Typed text is searched as it
 * changes, and surrounding spaces do not change the result. Blank text empties the list. After the
 * activity is recreated, a single fragment remains and the search menu item runs the typed query.
 */
package com.zalvitix.mymovies

import android.widget.EditText
import android.widget.ListView

import com.zalvitix.mymovies.ui.MainActivity.MainActivity
import com.zalvitix.mymovies.ui.SearchActivity.SearchActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import stubs.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun startServer() = ApiStandIn.start()

    @Test
    fun typedTextListsTheMatchesAndBlankTextClearsThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.search)
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        var activity = search.get()
        var list = activity.findViewById<ListView>(R.id.list_view)
        var editText = activity.findViewById<EditText>(R.id.search_edittext)

        // The padding does not change the result; both titles containing harbor are found.
        editText.setText("  harbor ")
        assertTrue(idleUntil { titles(list).isNotEmpty() })
        assertEquals(listOf("The Quiet Harbor", "Starlit Harbor Returns"), titles(list))

        // Text of only spaces empties the list rather than keeping the last results.
        editText.setText(" ")
        assertTrue(idleUntil { titles(list).isEmpty() })
        editText.setText("harbor")
        assertTrue(idleUntil { titles(list).size == 2 })

        // Recreation replaces the views, so the list and text field are looked up again.
        search.recreate()
        activity = search.get()
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        list = activity.findViewById(R.id.list_view)
        editText = activity.findViewById(R.id.search_edittext)

        editText.setText("garden")
        // The search menu item also runs the query in the text field.
        shadowOf(activity).clickMenuItem(R.id.search)
        assertTrue(idleUntil { titles(list).isNotEmpty() })
        assertEquals(listOf("Clockwork Garden"), titles(list))
    }
}
