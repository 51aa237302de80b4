/*
 * Binds the shared fragment presenter to the popular-movies request by overriding downloadData.
 */
package com.zalvitix.mymovies.ui.MainActivity.fragments.PopularMoviesFragment

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.ui.MyFragmentsPresenter
import com.zalvitix.mymovies.ui.PresenterContracts

class PopularFragmentPresenter(view: PresenterContracts.PublishToFragmentView) : MyFragmentsPresenter(view) {

    override fun downloadData() {
        // Builds a new APIHandler on each call and passes it the inherited downloadedPages value.
        APIHandler().getPopularMovies(downloadedPages)
                .let { getDataFromObservable(it) }
    }
}
