package com.zalvitix.mymovies.Model.MovieResponse

/**
 * Only id is non-null; check every other field before use. budget and revenue are Long, as
 * amounts can pass 2,147,483,647.
 */
data class MovieGeneral(
        val id: Int,
        val vote_count: Int?,
        val vote_average: Float?,
        val poster_path: String?,
        val backdrop_path: String?,
        val title: String?,
        val original_title: String?,
        val original_language: String?,
        val overview: String?,
        val release_date: String?,
        val budget: Long?,
        val genres: ArrayList<Genre>?,
        val production_companies: ArrayList<ProductionCompany>?,
        val production_countries: ArrayList<ProductionCountry>?,
        val revenue: Long?,
        val runtime: Int?,
        val status: String?,
        val rating: Float?)
