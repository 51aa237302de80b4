package com.zalvitix.mymovies.Model.Providers

import com.zalvitix.mymovies.Model.MovieResponse.MovieGeneral
import com.zalvitix.mymovies.Model.MyStrings

import java.text.DecimalFormat

/**
 * Details view data provider used to transform movie data to those values acceptable by view.
 *
 * @param movieData movie data receive from MovieResponse
 */
class DetailsViewDataProvider(private val movieData:MovieGeneral) {
    private val EMPTY_STRING = ""
    /**
     * Method used to get image path from covered response.
     *
     * @return image path
     */
    fun getImgPathFromMovieData(): String = if(movieData.poster_path != null) StringBuilder().append(MyStrings.BASIC_IMG_URL).append(movieData.poster_path).toString() else EMPTY_STRING

    /**
     * Method used to get title from covered response.
     *
     * @return movie title
     */
    fun getTitleFromMovieData(): String = movieData.title ?: EMPTY_STRING

    /**
     * Method used to get movie original title and realease date from covered response.
     *
     * @return movie original title and realease date
     */
    fun getOriginalTitleAndReleaseDateFromMovieData(): String {
        val title = movieData.original_title
        val date = movieData.release_date

        // Both parts are required; if either is null the whole line is empty. For example, title
        // "Alien" and date D give "Alien (D)".
        return if(title != null && date != null) StringBuilder().append(title).append(" (").append(date).append(")").toString() else EMPTY_STRING
    }

    /**
     * Method used to get movie rating from covered response.
     *
     * @return movie rating
     */
    fun getRatingFromMovieData(): Float = if(movieData.vote_average != null) (movieData.vote_average)!!.div(2) else 0.0F


    /**
     * Method used to get movie genres from covered response.
     *
     * @return movie genres
     */
    fun getGenresFromMovieData(): String {
        val result: String
        // The size check is needed because deleting the last two characters from an empty builder
        // would go out of bounds.
        if (movieData.genres != null && movieData.genres!!.size > 0) {
            val genresBuilder = StringBuilder()
            movieData.genres!!.forEach {
                genresBuilder.append(it.name).append(", ")
            }
            // This removes the trailing ", ", so ["Drama", "Crime"] becomes "Drama, Crime".
            genresBuilder.delete(genresBuilder.length -2, genresBuilder.length)
            result = genresBuilder.toString()
        } else result = EMPTY_STRING

        return result
    }


    /**
     * Method used to get movie description from covered response.
     *
     * @return movie description
     */
    fun getDescriptionFromMovieData(): String = movieData.overview ?: EMPTY_STRING

    /**
     * Method used to get production company names from covered response.
     *
     * @return production company names
     */
    fun getCompanyNamesFromMovieData(): String {

        val result: String
        if(movieData.production_companies != null && movieData.production_companies!!.size > 0) {
            val companyNameBuilder = StringBuilder()
            movieData.production_companies!!.forEach { companyNameBuilder.append(it.name).append(", ")}
            // This trims the trailing ", " left by the loop; the non-empty check above keeps the
            // indexes valid.
            companyNameBuilder.delete(companyNameBuilder.length -2, companyNameBuilder.length)
            result = companyNameBuilder.toString()
        } else result = EMPTY_STRING

        return result
    }

    /**
     * Method used to get production countries names from covered response.
     *
     * @return production countrines names
     */
    fun getCountriesNameFromMovieData(): String {
        val result: String
        if(movieData.production_countries != null && movieData.production_countries!!.size > 0) {
            val countryNameBuilder = StringBuilder()
            movieData.production_countries!!.forEach { countryNameBuilder.append(it.name).append(", ")}
            // This trims the trailing ", " left by the loop; the non-empty check above keeps the
            // indexes valid.
            countryNameBuilder.delete(countryNameBuilder.length -2, countryNameBuilder.length)
            result = countryNameBuilder.toString()
        } else result = EMPTY_STRING

        return result
    }

    /**
     * Method used to get budget from covered response.
     *
     * @return budget
     */
    fun getBudgetFromMovieData(): String = if(movieData.budget != null) getCash(movieData.budget!!) else EMPTY_STRING

    /**
     * Method used to get revenue from covered response.
     *
     * @return revenue
     */
    fun getRevenueFromMovieData(): String = if(movieData.revenue != null) getCash(movieData.revenue!!) else EMPTY_STRING

    /**
     * Method used to transform int value to given currency format.
     *
     * @param cash integer value
     *
     * @return formatted currency value
     */
    private fun getCash(cash: Long): String {
        // Zero or a negative amount gives an empty string rather than "$0".
        val result = if(cash > 0) {
            // The grouping separator follows the default locale, so 1500000 gives "$1,500,000" in
            // English locales.
            val formatter = DecimalFormat("#,###")
            val cashBuilder = StringBuilder().append(formatter.format(cash.toDouble()))
            cashBuilder.insert(0, '$').toString()
        } else EMPTY_STRING

        return result
    }
}
