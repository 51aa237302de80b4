/*
 * Robolectric tests of the details screen against the loopback server that ApiStandIn starts.
 * Opening a movie from the main list fills every detail field. Starting offline shows the
 * information view until a tap retries once the network is back. An id the server does not know
 * ends in the error toast. Each test starts the server before building activities, because the app
 * reads the server's address from the system properties that start() sets. idleUntil runs the main
 * looper until the asynchronous answer is shown.
 */
package com.zalvitix.mymovies

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView

import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.ui.DetailsActivity.DetailsActivity
import com.zalvitix.mymovies.ui.MainActivity.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import stubs.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class DetailsTest {

    @Before
    fun startServer() = ApiStandIn.start()

    /**
     * Builds DetailsActivity with the movie id as its intent extra under INTENT_MOVIE_ID_KEY, and
     * takes it through setup() up to the resumed state.
     */
    private fun details(movieId: Int) = Robolectric.buildActivity(DetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra(MyStrings.INTENT_MOVIE_ID_KEY, movieId)).setup().get()

    private fun text(activity: DetailsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun aTappedRowOpensItsMovieWithAllItsDetails() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<ListView>(R.id.list_view)
        // Five rows make one page at the server's page size of five; the test waits for them
        // before tapping a row.
        assertTrue(idleUntil { movies(list).size == 5 })
        // Row 1 is the second title in the top rated order, so the details checked below belong to
        // that movie.
        list.performItemClick(list, 1, list.adapter.getItemId(1))
        // Robolectric records the started activity instead of launching it, so its intent is taken
        // from the shadow and built by hand below.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(DetailsActivity::class.java, started).setup().get()
        // Details arrive asynchronously, so the test waits for the title before reading the other
        // fields.
        assertTrue(idleUntil { text(activity, R.id.top_title_textview).isNotEmpty() })
        assertEquals("Orbit of Glass", text(activity, R.id.top_title_textview))
        assertEquals("Orbit of Glass (2014-11-07)", text(activity, R.id.second_title_and_release_date_textview))
        // The rating bar shows half the vote average, just as 7.4 gives 3.7 in
        // DetailsViewDataProviderTest.
        assertEquals(4.2f, activity.findViewById<RatingBar>(R.id.rating_bar).rating, 0.01f)
        assertEquals("Science Fiction, Adventure", text(activity, R.id.generes_textview))
        assertEquals("Northwind Studios", text(activity, R.id.production_companies_textview))
        assertEquals("United States of America, United Kingdom", text(activity, R.id.production_countries_textview))
        // Money is shown with a dollar sign and comma grouping.
        assertEquals("$165,000,000", text(activity, R.id.budget_textview))
        assertEquals("$2,877,000,000", text(activity, R.id.revenue_textview))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.deatils_view).visibility)
        assertEquals(MyStrings.MSG_DATA_DOWNLOADED_SUCCESSFUL, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineShowsTheInformationViewAndATapRetries() {
        // The current network info is kept here so it can be restored later. Setting it to null
        // makes NetworkProvider report no network.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // No request is made offline, so the information view is checked right after setup,
        // without idling.
        val activity = details(104)
        val info = activity.findViewById<View>(R.id.info_view)
        assertEquals(View.VISIBLE, info.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.deatils_view).visibility)
        assertEquals(MyStrings.ERR_NO_INTERNET_CONNECTION, text(activity, R.id.main_information_textview))

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // Tapping the information view starts the retry.
        info.performClick()
        assertTrue(idleUntil { text(activity, R.id.top_title_textview) == "Paper Lanterns" })
        assertEquals(View.GONE, info.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.deatils_view).visibility)
    }

    @Test
    fun anUnknownMovieShowsTheErrorToast() {
        // The server answers an unknown id with a 404, which the screen reports with the general
        // error toast.
        details(999)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == MyStrings.ERR_UPS_WE_GOT_SOME_PROBLEM })
    }
}
