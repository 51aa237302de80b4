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

    private fun titles(list: ListView) = movies(list).map { it.title }

    @Test
    fun typedTextListsTheMatchesAndBlankTextClearsThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.search)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = activity.findViewById<ListView>(R.id.list_view)
        val editText = activity.findViewById<EditText>(R.id.search_edittext)

        editText.setText("  harbor ")
        assertTrue(idleUntil { titles(list).isNotEmpty() })
        assertEquals(listOf("The Quiet Harbor", "Starlit Harbor Returns"), titles(list))

        editText.setText(" ")
        assertTrue(idleUntil { titles(list).isEmpty() })

        editText.setText("garden")
        shadowOf(activity).clickMenuItem(R.id.search)
        assertTrue(idleUntil { titles(list).isNotEmpty() })
        assertEquals(listOf("Clockwork Garden"), titles(list))
    }
}
