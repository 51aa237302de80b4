/*
 * Pairs an Int id with a name; MovieGeneral.genres lists these.
 */
package com.zalvitix.mymovies.Model.MovieResponse

data class Genre(val id: Int, val name: String)
