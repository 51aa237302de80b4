/*
 * Robolectric tests of the rated-movies screen, reached from the main menu. With a guest session
 * id saved in shared preferences, the screen lists that session's ratings. With none saved, its
 * list never gets an adapter. The first test prepares the session directly through APIHandler,
 * with blocking calls, before the screen opens. It also checks that recreating the screen keeps a
 * single fragment and refills the list.
 */
package com.zalvitix.mymovies

import android.widget.ListView

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.Model.MovieResponse.RateQueryBody
import com.zalvitix.mymovies.Model.Providers.SharedPreferencesProvider
import com.zalvitix.mymovies.ui.MainActivity.MainActivity
import com.zalvitix.mymovies.ui.MyRatedMoviesActivity.RatedMoviesActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import stubs.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class RatedMoviesTest {

    @Before
    fun startServer() = ApiStandIn.start()

    private fun openFromMainMenu(): ActivityController<RatedMoviesActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // On the main screen, the rate menu item opens this screen. Its intent is taken from the
        // shadow and started by hand.
        shadowOf(main).clickMenuItem(R.id.rate)
        return Robolectric.buildActivity(RatedMoviesActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    private fun list(rated: ActivityController<RatedMoviesActivity>) = rated.get().findViewById<ListView>(R.id.list_view)

    @Test
    fun listsTheMoviesRatedInTheSavedGuestSession() {
        val api = APIHandler()
        val guestId = api.guestSessionNewId.blockingGet().guest_session_id
        // The values are stored as sent, on the 0 to 10 scale, and the rating check below expects
        // them back unchanged.
        api.postMovieRate(guestId, RateQueryBody(6f), 110).blockingGet()
        api.postMovieRate(guestId, RateQueryBody(9.5f), 102).blockingGet()
        SharedPreferencesProvider(RuntimeEnvironment.getApplication()).saveGuestIdToSharedPreferences(guestId)

        val rated = openFromMainMenu()
        assertTrue(idleUntil { movies(list(rated)).size == 2 })
        val rows = movies(list(rated))
        // Rows come in the order the ratings were made, which the server keeps, not in id or title
        // order.
        assertEquals(listOf("Small Hours", "Orbit of Glass"), rows.map { it.title })
        assertEquals(listOf(6f, 9.5f), rows.map { it.rating })

        rated.recreate()
        // Recreation must not stack a second fragment over the restored one.
        assertEquals(1, rated.get().supportFragmentManager.fragments.size)
        assertTrue(idleUntil { movies(list(rated)).size == 2 })
    }

    @Test
    fun withNoSavedGuestSessionTheListStaysEmpty() {
        val list = list(openFromMainMenu())
        // Waits a full second and expects no adapter ever to be set, since with no session id
        // nothing is listed.
        assertFalse(idleUntil(1000) { list.adapter != null })
        assertNull(list.adapter)
    }
}
