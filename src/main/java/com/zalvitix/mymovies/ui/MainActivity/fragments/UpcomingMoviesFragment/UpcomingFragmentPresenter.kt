/*
 * Binds the shared fragment presenter to the upcoming-movies request by overriding downloadData.
 */
package com.zalvitix.mymovies.ui.MainActivity.fragments.UpcomingMoviesFragment

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.ui.MyFragmentsPresenter
import com.zalvitix.mymovies.ui.PresenterContracts

class UpcomingFragmentPresenter(view: PresenterContracts.PublishToFragmentView) : MyFragmentsPresenter(view) {

    override fun downloadData() {
        // Builds a new APIHandler on each call, passing the inherited downloadedPages; the
        // returned value then goes to getDataFromObservable.
        APIHandler().getUpcomingMovies(downloadedPages)
                .let {
                    getDataFromObservable(it)
                }
    }
}
