/*
 * Loads one movie's details and pushes them into the details screen through the
 * PublishToDetailsActivity interface. downloadMovieData checks connectivity first, then either
 * fetches a MovieGeneral through APIHandler as an RxJava Single or shows an information view
 * asking the user to tap to refresh. In setView, DetailsViewDataProvider converts a successful
 * response into display strings and values, while any error only shows a toast. Rating taps are
 * passed straight back to the view, which owns the rating flow.
 */
package com.zalvitix.mymovies.ui.DetailsActivity

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.Model.MovieResponse.MovieGeneral
import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.Model.Providers.DetailsViewDataProvider
import com.zalvitix.mymovies.Model.Providers.NetworkProvider
import com.zalvitix.mymovies.ui.PresenterContracts

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Details Presenter communicate with DetailsActivity for get right data and send them to View.
 */
class DetailsPresenter(private val view: PresenterContracts.PublishToDetailsActivity,
                       private val networkProvider: NetworkProvider) : PresenterContracts.DetailsPresenter {


    override fun downloadMovieData(movieId: Int) {
        val networkAvailable = networkProvider.isNetworkAvailable()
        // The two branches cover both values of the check, so exactly one of them runs.
        when {
            networkAvailable -> {
                view.showToast(MyStrings.MSG_DOWNLOADING)
                downloadData(movieId)
            }
            !networkAvailable -> {
                // The details are hidden so that only the no-connection message with its
                // tap-to-refresh hint is visible.
                view.hideIncludeViews()
                view.showInformationView(MyStrings.ERR_NO_INTERNET_CONNECTION, MyStrings.TAP_TO_REFRESH)
            }
        }
    }

    override fun onRatingMenuTap() {
        view.showRatingDialog()
    }

    override fun onRatingDialogSubmitButtonTap(rate: Float, movieId: Int) {
        view.initRatingPresenterAndRateMovie(rate, movieId)
    }

    private fun downloadData(movieId: Int) {
        val apiHandler = APIHandler()
        getDataFromObservable(apiHandler.getMovieDetails(movieId))
    }

    private fun getDataFromObservable(single: Single<MovieGeneral>) {

        // The request runs on a new thread, and both callbacks are delivered on the Android main
        // thread, where views may be touched.
        single.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::handleError)
    }

    private fun handleResponse(response: MovieGeneral) {
        // The views are filled before the details container is made visible and the information
        // view is hidden.
        setView(response)
        view.showIncludeVies()
        view.hideInformationView()
        view.showToast(MyStrings.MSG_DATA_DOWNLOADED_SUCCESSFUL)
    }

    private fun handleError(error: Throwable) {
        view.showToast(MyStrings.ERR_UPS_WE_GOT_SOME_PROBLEM)
    }

    private fun setView(movieData: MovieGeneral) {
        // DetailsViewDataProvider turns the raw response into the strings and rating passed to
        // each section.
        val movieDataProvider = DetailsViewDataProvider(movieData)

        // set main details view
        view.setMainView(
                imgPath = movieDataProvider.getImgPathFromMovieData(),
                mainTitle = movieDataProvider.getTitleFromMovieData(),
                originalTitleAndReleaseDate = movieDataProvider.getOriginalTitleAndReleaseDateFromMovieData(),
                rating = movieDataProvider.getRatingFromMovieData(),
                votesString = "",
                genres = movieDataProvider.getGenresFromMovieData())
        // set description view
        view.setDescriptionView(description = movieDataProvider.getDescriptionFromMovieData())
        // set production information view

        view.setProductionView(
                companies = movieDataProvider.getCompanyNamesFromMovieData(),
                countries = movieDataProvider.getCountriesNameFromMovieData(),
                budget = movieDataProvider.getBudgetFromMovieData(),
                revenue = movieDataProvider.getRevenueFromMovieData()
        )
    }

}
