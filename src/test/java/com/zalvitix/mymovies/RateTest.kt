/*
 * Robolectric tests of rating a movie from the details screen. The rate menu item opens a dialog,
 * and its star count is sent to the server under a guest session that the app keeps in shared
 * preferences. The first rating creates and stores one session, and a second rating reuses it. The
 * server's status message appears as a toast. Zero stars end in the error toast, and rating
 * offline is refused before any session is made.
 */
package com.zalvitix.mymovies

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.RatingBar

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.Model.Providers.SharedPreferencesProvider
import com.zalvitix.mymovies.ui.DetailsActivity.DetailsActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import stubs.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class RateTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: DetailsActivity

    @Before
    fun openDetails() {
        ApiStandIn.start()
        // Each test starts on the details screen of the same movie, with the server already
        // running.
        activity = Robolectric.buildActivity(DetailsActivity::class.java,
                Intent(app, DetailsActivity::class.java).putExtra(MyStrings.INTENT_MOVIE_ID_KEY, 107)).setup().get()
    }

    private fun rate(stars: Float) {
        shadowOf(activity).clickMenuItem(R.id.rate)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Sets the dialog's stars; the server is expected to store twice this value.
        dialog.findViewById<RatingBar>(R.id.dialog_ratingbar).rating = stars
        dialog.findViewById<android.view.View>(R.id.rank_dialog_button).performClick()
    }

    @Test
    fun aRatingGetsOneGuestSessionAndIsKeptThere() {
        rate(3.5f)
        // The toast shows the server's status message; the first rating of a movie in a session
        // gets this one.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Success." })
        val guestId = SharedPreferencesProvider(app).getGuestIdFromSharedPreferences()
        assertTrue(guestId.isNotEmpty())
        // Reads the ratings back through the API with a blocking call on this thread.
        val rated = APIHandler().getGuestSessionRatedMovies(guestId, 1).blockingGet().results!!
        assertEquals(listOf(107), rated.map { it.id })
        // 3.5 stars reach the server as 7.0, so the value is doubled to the 0 to 10 scale.
        assertEquals(7.0f, rated[0].rating!!, 0f)

        rate(5f)
        // Rating the same movie again in the same session makes the server report an update.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The item/record was updated successfully." })
        // No second session is created; the stored id is unchanged.
        assertEquals(guestId, SharedPreferencesProvider(app).getGuestIdFromSharedPreferences())
        assertEquals(10.0f, APIHandler().getGuestSessionRatedMovies(guestId, 1).blockingGet().results!![0].rating!!, 0f)
    }

    @Test
    fun zeroStarsAreRefusedWithTheErrorToast() {
        // Zero stars double to 0, below the server's minimum of 0.5. The request fails with a 400,
        // and the app shows the general error toast.
        rate(0f)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == MyStrings.ERR_UPS_WE_GOT_SOME_PROBLEM })
    }

    @Test
    fun offlineARatingShowsTheNoConnectionToast() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        rate(4f)
        assertEquals(MyStrings.ERR_NO_INTERNET_CONNECTION, ShadowToast.getTextOfLatestToast())
        // Offline, no guest session is requested, so nothing is stored and the getter gives an
        // empty string.
        assertEquals("", SharedPreferencesProvider(app).getGuestIdFromSharedPreferences())
    }
}
