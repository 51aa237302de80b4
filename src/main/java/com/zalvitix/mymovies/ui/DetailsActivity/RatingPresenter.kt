/*
 * Sends a movie rating to the API under a guest session, and creates and saves a new guest session
 * first when none is stored. rateMovie stores the doubled rating and the movie id in fields and
 * checks the network. It then either posts at once with the saved guest id, or starts an
 * AuthenticationProvider whose result comes back in onAuthIdReturn, which saves the new id and
 * posts the stored fields. Because those fields are shared, the callback posts whatever the latest
 * rateMovie call set. Requests run off the main thread, and each outcome is shown to the view as a
 * toast.
 */
package com.zalvitix.mymovies.ui.DetailsActivity

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.Model.MovieResponse.RateQueryBody
import com.zalvitix.mymovies.Model.MovieResponse.RatingResponse
import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.Model.Providers.AuthenticationProvider
import com.zalvitix.mymovies.Model.Providers.NetworkProvider
import com.zalvitix.mymovies.Model.Providers.SharedPreferencesProvider
import com.zalvitix.mymovies.ui.PresenterContracts

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RatingPresenter(private val networkProvider: NetworkProvider,
                      private val sharedPreferencesProvider: SharedPreferencesProvider,
                      private val view: PresenterContracts.PublishToView): PresenterContracts.RatingPresenter,
        AuthenticationProvider.OnAuthIdReturn{

    /**
     * Holds the already doubled rating and its movie so that onAuthIdReturn can still post them
     * after the guest session request finishes.
     */
    private var rating: Float = 0f
    private var movieId: Int = 0


    override fun rateMovie(rate: Float, movieId: Int) {
        // Stored before the network check, so the fields change even when the call ends with the
        // offline toast.
        setRatingAndMovieId(rate, movieId)
        if (networkProvider.isNetworkAvailable()) {
            val guestId = getGuestSessionId()
            // An empty stored id means no guest session has been saved yet, so one has to be
            // created before rating.
            if (guestId.isEmpty()){
                getNewAuthenticateGuestId()
            }else{
                postRateToAPI(guestId, rating, this.movieId)
            }
        }else{
            view.showToast(MyStrings.ERR_NO_INTERNET_CONNECTION)
        }
    }


    override fun onAuthIdReturn(isSuccessful: Boolean, guestSessionId: String, message: String) {
        if (isSuccessful)
        {
            sharedPreferencesProvider.saveGuestIdToSharedPreferences(guestSessionId)
            // Reads the id back from shared preferences instead of using guestSessionId directly,
            // so the post uses the value that was just saved.
            postRateToAPI(getGuestSessionId(), rating, movieId)
        }else if(!isSuccessful){
            view.showToast(message)
        }
    }



    /**
     * For example, a rate of 3.5 is stored as 7.0.
     */
    private fun setRatingAndMovieId(rate: Float, movieId: Int){
        // The rating sent to the API is twice the given rate
        rating = rate * 2
        this.movieId = movieId
    }


    private fun postRateToAPI(guestId: String, rate: Float, movieId: Int)
    {
        val apiHandler = APIHandler()
        getDataFromObservable(apiHandler.postMovieRate(guestId ,RateQueryBody(rate), movieId))
    }


    /**
     * The request runs on a new thread, and results are observed on the Android main thread so
     * that view.showToast touches the UI only from that thread.
     */
    private fun getDataFromObservable(single: Single<RatingResponse>) {
        single
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({this.handleRatingResponse(it)},
                        {this.handleRatingError(it)})
    }


    private fun getGuestSessionId(): String{
        return sharedPreferencesProvider.getGuestIdFromSharedPreferences()
    }


    private fun getNewAuthenticateGuestId(){
        // Passes this presenter as the listener, so the outcome arrives in onAuthIdReturn.
        val authProvider = AuthenticationProvider(this)
        authProvider.getAuthenticateGuestId()
    }


    private fun handleRatingResponse(response: RatingResponse) {
        view.showToast("${response.status_message}")
    }


    private fun handleRatingError(error: Throwable) {
        // The Throwable is not shown; every failure gives the same generic message.
        view.showToast(MyStrings.ERR_UPS_WE_GOT_SOME_PROBLEM)
    }
}
