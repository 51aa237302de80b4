/*
 * Binds the shared fragment presenter to the top-rated-movies request by overriding downloadData.
 */
package com.zalvitix.mymovies.ui.MainActivity.fragments.TopRatedMoviesFragment

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.ui.MyFragmentsPresenter
import com.zalvitix.mymovies.ui.PresenterContracts

class TopRatedFragmentPresenter(view: PresenterContracts.PublishToFragmentView) : MyFragmentsPresenter(view) {

    override fun downloadData() {
        // Creates a fresh APIHandler per call, passes the inherited downloadedPages and hands the
        // result to getDataFromObservable.
        APIHandler().getTopRatedMovies(downloadedPages)
                .let { getDataFromObservable(it) }
    }
}
