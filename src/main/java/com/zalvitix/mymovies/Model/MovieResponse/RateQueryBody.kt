/*
 * Carries a single Float, value, as the only field of its object.
 */
package com.zalvitix.mymovies.Model.MovieResponse

data class RateQueryBody(val value: Float)
