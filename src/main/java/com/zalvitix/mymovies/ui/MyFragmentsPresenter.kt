/*
 * Holds the paging state for a movie list and drives a PublishToFragmentView. downloadMoviesPage
 * either starts a download through the subclass's downloadData or shows an offline message.
 * getDataFromObservable runs the request on a new thread and handles the result on the main
 * thread. There, handleResponse records total_pages and appends the results, while handleError
 * rolls the page counter back.
 */
package com.zalvitix.mymovies.ui

import com.zalvitix.mymovies.Model.MovieResponse.MovieResponse
import com.zalvitix.mymovies.Model.MyStrings

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class MyFragmentsPresenter(val view: PresenterContracts.PublishToFragmentView) : PresenterContracts.FragmentsPresenter {

    var downloadedPages = 0
    /**
     * Stays -1 until the first response reports the real page count.
     */
    var totalPages = -1

    override fun downloadMoviesPage() {
        val networkAvailable = view.isNetworkAvailable()
        if (networkAvailable) {
            // The counter is raised before the request, and handleError takes it back down. For
            // example, it goes from 0 to 1 on the first call and back to 0 on failure, so the next
            // offline attempt shows the full info view.
            downloadedPages++
            view.showToast(MyStrings.MSG_DOWNLOADING)
            downloadData()
        } else if (!networkAvailable) {
            // When no page has loaded yet, the empty list is hidden in favour of the info view.
            // Otherwise the loaded rows stay and only the footer shows the error.
            if (downloadedPages == 0) {
                view.hideListView()
                view.showInformationView(MyStrings.ERR_NO_INTERNET_CONNECTION, MyStrings.TAP_TO_REFRESH)
            } else {
                view.showOnlyInfoFooterView(MyStrings.ERR_NO_INTERNET_CONNECTION, MyStrings.TAP_TO_REFRESH)
            }
        }
    }

    fun getDataFromObservable(single: Single<MovieResponse>) {
        single.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ::handleResponse,
                        ::handleError
                )
    }

    private fun handleResponse(response: MovieResponse) {
        totalPages = response.total_pages
        // A null results list throws here instead of adding anything.
        view.addElementsToViewList(response.results ?: throw NullPointerException())
        view.showListView()
        // With 3 of 5 pages downloaded the load-more button stays. At 5 of 5 all footers are
        // hidden.
        if (downloadedPages < totalPages)
            view.showOnlyFooterButtonView()
        else
            view.hideAllFooters()
    }

    private fun handleError(error: Throwable) {
        view.showOnlyInfoFooterView(MyStrings.ERR_NO_INTERNET_CONNECTION, MyStrings.TAP_TO_REFRESH)
        downloadedPages--
    }

    abstract fun downloadData()

    override fun onItemClick(movieId: Int) {
        view.startDetailsActivity(movieId)
    }
}
