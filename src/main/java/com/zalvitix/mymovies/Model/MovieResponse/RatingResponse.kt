package com.zalvitix.mymovies.Model.MovieResponse

/**
 * Data transform object for rating movie response
 */
data class RatingResponse (val status_code:Int?,
                           val status_message:String?)
