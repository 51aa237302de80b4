/*
 * One page of movies with page counters; results may be null, so check before iterating.
 */
package com.zalvitix.mymovies.Model.MovieResponse

data class MovieResponse(
        val page: Int,
        val total_results: Int,
        val total_pages: Int,
        val results: ArrayList<MovieGeneral>?
)
