/*
 * Plain JUnit tests of DetailsViewDataProvider's formatting, with no Android runtime. Each test
 * builds a MovieGeneral with only the fields under test set, then checks the texts and rating the
 * provider derives. Absent fields give empty text and zero stars, and names are joined with a
 * comma and a space. The poster path is prefixed with the image address and the rating is halved.
 * Money is grouped with commas, while zero or negative amounts show nothing.
 */
package com.zalvitix.mymovies

import com.zalvitix.mymovies.Model.MovieResponse.Genre
import com.zalvitix.mymovies.Model.MovieResponse.MovieGeneral
import com.zalvitix.mymovies.Model.MovieResponse.ProductionCompany
import com.zalvitix.mymovies.Model.MovieResponse.ProductionCountry
import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.Model.Providers.DetailsViewDataProvider

import org.junit.Assert.assertEquals
import org.junit.Test

class DetailsViewDataProviderTest {

    /**
     * The title is given in two argument positions of the constructor. The id is 1, and every
     * field not named here stays null.
     */
    private fun movie(posterPath: String? = null, title: String? = null, date: String? = null, vote: Float? = null,
                      genres: ArrayList<Genre>? = null, companies: ArrayList<ProductionCompany>? = null,
                      countries: ArrayList<ProductionCountry>? = null, budget: Long? = null, revenue: Long? = null) =
            DetailsViewDataProvider(MovieGeneral(1, null, vote, posterPath, null, title, title, null, null, date, budget,
                    genres, companies, countries, revenue, null, null, null))

    @Test
    fun missingFieldsGiveEmptyTextsAndNoStars() {
        val provider = movie()
        assertEquals("", provider.getImgPathFromMovieData())
        assertEquals("", provider.getTitleFromMovieData())
        assertEquals("", provider.getOriginalTitleAndReleaseDateFromMovieData())
        assertEquals(0f, provider.getRatingFromMovieData(), 0f)
        assertEquals("", provider.getGenresFromMovieData())
        assertEquals("", provider.getCompanyNamesFromMovieData())
        assertEquals("", provider.getCountriesNameFromMovieData())
        assertEquals("", provider.getBudgetFromMovieData())
        // A title alone gives no text. The combined title-and-date text appears only when a date
        // is present too, in the "Orbit of Glass (2014-11-07)" form checked in DetailsTest.
        assertEquals("", movie(title = "Alien").getOriginalTitleAndReleaseDateFromMovieData())
    }

    @Test
    fun namesAreJoinedAndEmptyListsGiveEmptyTexts() {
        val provider = movie(genres = arrayListOf(Genre(1, "Drama"), Genre(2, "Crime")),
                companies = arrayListOf(ProductionCompany(1, "Solo")), countries = arrayListOf())
        assertEquals("Drama, Crime", provider.getGenresFromMovieData())
        assertEquals("Solo", provider.getCompanyNamesFromMovieData())
        // An empty list gives an empty string, the same as the null list in the first test.
        assertEquals("", provider.getCountriesNameFromMovieData())
    }

    @Test
    fun posterRatingAndMoney() {
        val provider = movie(posterPath = "/a.jpg", vote = 7.4f, budget = 1500000, revenue = 0)
        // BASIC_IMG_URL reads the system property on each call, so the expected address follows
        // whatever mymovies.img.url is set to in this JVM.
        assertEquals(MyStrings.BASIC_IMG_URL + "/a.jpg", provider.getImgPathFromMovieData())
        // 7.4 on the 0 to 10 vote scale becomes 3.7 stars, half of it.
        assertEquals(3.7f, provider.getRatingFromMovieData(), 0.001f)
        assertEquals("$1,500,000", provider.getBudgetFromMovieData())
        // A revenue of 0 counts as unknown and gives empty text.
        assertEquals("", provider.getRevenueFromMovieData())
        // A negative budget also gives empty text.
        assertEquals("", movie(budget = -5).getBudgetFromMovieData())
    }
}
