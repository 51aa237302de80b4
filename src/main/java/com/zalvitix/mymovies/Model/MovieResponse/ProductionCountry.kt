/*
 * A country keyed by its ISO 3166-1 code; MovieGeneral.production_countries lists these.
 */
package com.zalvitix.mymovies.Model.MovieResponse

data class ProductionCountry(val iso_3166_1: String, val name: String)
