/*
 * Robolectric tests of the main screen's top rated list against the loopback server. One test
 * pages with the load-more footer up to the last page. Others fall back to the footer's
 * information view when offline or when a request fails, and retry from the full-screen
 * information view when the app starts offline. Connectivity is switched through the shadow
 * ConnectivityManager, and the saved network info restores it. An RxJavaPlugins hook makes one
 * request fail, and it is reset after each test so it cannot leak into the next.
 */
package com.zalvitix.mymovies

import android.net.ConnectivityManager
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.ui.MainActivity.MainActivity

import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.ApiStandIn

import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    private val connectivity = shadowOf(connectivityManager)
    /**
     * Captured when JUnit creates this test's instance, before any test clears it, so tests can
     * put the network back.
     */
    private val network = connectivityManager.activeNetworkInfo

    @Before
    fun startServer() = ApiStandIn.start()

    /**
     * Clears the assembly hook that the failing-request test installs.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun topRatedList(activity: MainActivity) = activity.findViewById<ListView>(R.id.list_view)

    @Test
    fun topRatedPagesUntilTheLastOneAndFallsBackToTheFooterOffline() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = topRatedList(activity)
        // The server pages by five, so the first page holds five titles, in descending vote
        // average.
        assertTrue(idleUntil { titles(list).size == 5 })
        assertEquals(listOf("The Quiet Harbor", "Orbit of Glass", "Paper Lanterns", "Le Petit Jardin", "Winter Orchard"), titles(list))
        val loadMore = list.findViewById<View>(R.id.load_more_button)
        val footerInfo = list.findViewById<View>(R.id.info_view)

        connectivity.setActiveNetworkInfo(null)
        // Offline, asking for more shows the footer's information view in place of the button.
        loadMore.performClick()
        assertEquals(View.VISIBLE, footerInfo.visibility)
        assertEquals(View.GONE, loadMore.visibility)
        assertEquals(MyStrings.ERR_NO_INTERNET_CONNECTION, footerInfo.findViewById<TextView>(R.id.main_information_textview).text)

        connectivity.setActiveNetworkInfo(network)
        footerInfo.performClick()
        // The retry loads page 2: there are now ten rows, and the sixth is the first row of that
        // page.
        assertTrue(idleUntil { titles(list).size == 10 })
        assertEquals("Small Hours", titles(list)[5])
        assertEquals(View.VISIBLE, loadMore.visibility)
        // The third page adds two rows, twelve in all. As it is the last page, neither the button
        // nor the information view remains.
        loadMore.performClick()
        assertTrue(idleUntil { titles(list).size == 12 })
        assertEquals(View.GONE, loadMore.visibility)
        assertEquals(View.GONE, footerInfo.visibility)
    }

    @Test
    fun offlineAtStartShowsTheInformationViewAndATapRetries() {
        connectivity.setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val info = activity.findViewById<View>(R.id.information_layout)
        assertEquals(View.VISIBLE, info.visibility)
        assertEquals(View.GONE, topRatedList(activity).visibility)
        assertEquals(MyStrings.ERR_NO_INTERNET_CONNECTION, info.findViewById<TextView>(R.id.info_view_main_message).text)
        assertEquals(MyStrings.TAP_TO_REFRESH, info.findViewById<TextView>(R.id.info_view_second_message).text)

        connectivity.setActiveNetworkInfo(network)
        info.performClick()
        assertTrue(idleUntil { titles(topRatedList(activity)).size == 5 })
        assertEquals(View.GONE, info.visibility)
        assertEquals(View.VISIBLE, topRatedList(activity).visibility)
    }

    @Test
    fun aFailedRequestIsOfferedInTheFooterAndItsPageAskedForAgain() {
        // Only the first Single assembled after this hook is set is swapped for one that fails
        // with an IOException. Every later Single passes through unchanged.
        var failNext = true
        RxJavaPlugins.setOnSingleAssembly { single ->
            if (failNext) { failNext = false; Single.error<Any>(IOException("refused")) } else single
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = topRatedList(activity)
        val footerInfo = list.findViewById<View>(R.id.info_view)
        // The failed first page is offered again through the footer's information view.
        assertTrue(idleUntil { footerInfo.visibility == View.VISIBLE })

        // The tap asks for the same page again, which now succeeds with page 1's five titles.
        footerInfo.performClick()
        assertTrue(idleUntil { titles(list).size == 5 })
        assertEquals("The Quiet Harbor", titles(list)[0])
    }
}
