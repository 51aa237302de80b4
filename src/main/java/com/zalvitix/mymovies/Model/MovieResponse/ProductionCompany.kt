/*
 * Pairs an Int id with a name; MovieGeneral.production_companies lists these.
 */
package com.zalvitix.mymovies.Model.MovieResponse

data class ProductionCompany(val id: Int, val name: String)
