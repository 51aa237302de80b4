/*
 * Loads the guest session's rated movies through the shared fragment presenter, keeping the guest
 * id given at construction for every request.
 */
package com.zalvitix.mymovies.ui.MyRatedMoviesActivity.RatedMoviesFragment

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.ui.MyFragmentsPresenter
import com.zalvitix.mymovies.ui.PresenterContracts

class RatedMoviesFragmentPresenter(view: PresenterContracts.PublishToFragmentView,
                                   val guestID: String) : MyFragmentsPresenter(view), PresenterContracts.FragmentsPresenter {

    override fun downloadData() {
        // Passes guestID along with the inherited downloadedPages.
        APIHandler().getGuestSessionRatedMovies(guestID, downloadedPages)
                .let { getDataFromObservable(it) }
    }
}
