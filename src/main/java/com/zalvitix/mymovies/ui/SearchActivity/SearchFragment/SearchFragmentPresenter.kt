/*
 * Fetches movie search results for one fixed query and hands APIHandler's search observable to
 * getDataFromObservable from MyFragmentsPresenter.
 */
package com.zalvitix.mymovies.ui.SearchActivity.SearchFragment

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.ui.MyFragmentsPresenter
import com.zalvitix.mymovies.ui.PresenterContracts

class SearchFragmentPresenter : MyFragmentsPresenter, PresenterContracts.FragmentsPresenter {

    /**
     * Set at construction, so a different query needs a new presenter, as
     * SearchFragment.initPresenter does.
     */
    val query: String

    constructor(view: PresenterContracts.PublishToFragmentView, query: String) : super(view) {
        this.query = query
    }

    override fun downloadData() {
        val apiHandler = APIHandler()
        // Sends the query together with downloadedPages.
        getDataFromObservable(apiHandler.getSearchMovies(query, downloadedPages))
    }

}
