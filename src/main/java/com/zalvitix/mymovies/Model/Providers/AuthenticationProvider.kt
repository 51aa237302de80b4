package com.zalvitix.mymovies.Model.Providers

import com.zalvitix.mymovies.Model.APIHandler
import com.zalvitix.mymovies.Model.MovieResponse.AuthenticationResponse

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Authentication provider used to handle authentication requests.
 */
class AuthenticationProvider(private val presenter: OnAuthIdReturn) {

    /**
     * Method called to get authenticate guest for presenter
     */
    fun getAuthenticateGuestId() = getDataFromObservable(APIHandler().guestSessionNewId)

    /**
     * Subscribe and callbacks
     */
    private fun getDataFromObservable(single: Single<AuthenticationResponse>) {
        // The request runs on a new background thread, and results come back on the Android main
        // thread, so the presenter callback may update views directly.
        single.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAuthResponse,
                        this::handleAuthError)
    }

    /**
     * On success the message is always empty.
     */
    private fun handleAuthResponse(response: AuthenticationResponse) = presenter.onAuthIdReturn(true, response.guest_session_id,"")

    /**
     * On failure the session id is always empty, and the error's message, or the error itself when
     * it has none, is passed on.
     */
    private fun handleAuthError(error: Throwable) = presenter.onAuthIdReturn(false, "", error.message ?: error.toString())

    /**
     * The presenter implements this to receive the outcome of the guest session request.
     */
    interface OnAuthIdReturn {
        fun onAuthIdReturn(isSuccessful: Boolean, guestSessionId: String, message: String)
    }
}
