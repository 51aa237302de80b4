/*
 * Groups the interfaces that connect presenters to the views they drive. View-side contracts
 * extend the shared PublishToView methods, and each presenter interface lists the user actions a
 * screen forwards to its presenter.
 */
package com.zalvitix.mymovies.ui

import com.zalvitix.mymovies.Model.MovieResponse.MovieGeneral

import java.util.ArrayList

interface PresenterContracts {

    /**
     * Holds the methods that both the list fragment and the details screen must provide.
     */
    interface PublishToView{
        fun showToast (message: String)
        fun isNetworkAvailable(): Boolean
        fun showInformationView(mainMessage: String, secondMessage: String)
        fun hideInformationView()
    }

    /**
     * MyFragment implements this contract and MyFragmentsPresenter calls it to switch between the
     * list, the footers and the info view.
     */
    interface PublishToFragmentView: PublishToView{
        fun hideListView()
        fun showListView()
        fun addElementsToViewList(list: ArrayList<MovieGeneral>)
        fun startDetailsActivity(movieId: Int)
        fun showOnlyFooterButtonView()
        fun showOnlyInfoFooterView(mainMessage: String, secondMessage: String)
        fun hideAllFooters()
    }

    /**
     * Details-screen contract for filling the movie sections and starting a rating.
     */
    interface PublishToDetailsActivity: PublishToView{
        fun setMainView(imgPath: String, mainTitle: String, originalTitleAndReleaseDate: String, rating: Float, votesString: String, genres: String)
        fun setProductionView(companies: String, countries: String, budget: String, revenue: String)
        fun setDescriptionView(description: String)
        fun showIncludeVies()
        fun hideIncludeViews()
        fun showRatingDialog()
        fun initRatingPresenterAndRateMovie(rate: Float, movieId: Int)
    }

    interface PublishToMainActivity {
        fun startSearchActivity()
        fun startRatedMoviesActivity()
    }

    /**
     * MyFragmentsPresenter implements this contract. downloadMoviesPage fetches the next page or
     * reports that the device is offline.
     */
    interface FragmentsPresenter{
        fun downloadMoviesPage()
        fun onItemClick(movieId: Int)
    }

    interface DetailsPresenter{
        fun downloadMovieData(movieId: Int)
        fun onRatingMenuTap()
        fun onRatingDialogSubmitButtonTap(rate: Float, movieId: Int)
    }

    interface RatingPresenter{
        fun rateMovie(rate: Float, movieId: Int)
    }

    interface MainActivityPresenter{
        fun onSearchMenuButtonClick()
        fun onRatedMoviesMenuButtonClick()
    }
}
