/*
 * Wraps one Retrofit interface, built per instance against the configured base address, so callers
 * pass only paging, search text, guest session ids and movie ids, while the API key is added to
 * every call. Each getter returns the Single that Retrofit builds for the matching endpoint, and
 * nothing is sent until it is subscribed. With RxJava2CallAdapterFactory.create() the request runs
 * on the subscribing thread. Rating needs a guest session id first: callers obtain one through
 * guestSessionNewId, then pass it to postMovieRate and getGuestSessionRatedMovies.
 */
package com.zalvitix.mymovies.Model

import com.zalvitix.mymovies.Model.MovieResponse.AuthenticationResponse
import com.zalvitix.mymovies.Model.MovieResponse.MovieGeneral
import com.zalvitix.mymovies.Model.MovieResponse.MovieResponse
import com.zalvitix.mymovies.Model.MovieResponse.RateQueryBody
import com.zalvitix.mymovies.Model.MovieResponse.RatingResponse

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Builds the requests to the movie database's v3 API. Each request is a Single that runs when
 * subscribed.
 */
class APIHandler {

    /**
     * Read once, when the handler is constructed. A later change to the mymovies.api.key property
     * reaches only handlers created after it.
     */
    private val apiKey = MyStrings.API_KEY

    /**
     * Also built at construction, from the base address current at that moment. Retrofit only
     * accepts a base address ending in a slash, and the relative paths below are resolved against
     * it, for example movie/popular under .../3/.
     */
    private val service: MovieService = Retrofit.Builder()
            .baseUrl(MyStrings.BASIC_API_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(MovieService::class.java)

    /**
     * This is a getter, so every read builds a new request. Each subscription creates a fresh
     * guest session rather than reusing one.
     */
    val guestSessionNewId: Single<AuthenticationResponse>
        get() = service.guestSessionNewId(apiKey)

    fun getTopRatedMovies(page: Int) = service.topRatedMovies(apiKey, page)

    fun getPopularMovies(page: Int) = service.popularMovies(apiKey, page)

    fun getUpcomingMovies(page: Int) = service.upcomingMovies(apiKey, page)

    fun getSearchMovies(query: String, page: Int) = service.searchMovies(apiKey, query, page)

    fun getGuestSessionRatedMovies(guestId: String, page: Int) = service.guestSessionRatedMovies(guestId, apiKey, page)

    fun getMovieDetails(movieId: Int) = service.movieDetails(movieId, apiKey)

    /**
     * The argument order differs from MovieService.rateMovie: the movie id comes last here and
     * first there.
     */
    fun postMovieRate(guestId: String, body: RateQueryBody, movieId: Int) = service.rateMovie(movieId, apiKey, guestId, body)

    /**
     * Paths have no leading slash, so they stay under the base address's /3/ segment. A leading
     * slash would resolve against the host root instead.
     */
    interface MovieService {
        @GET("authentication/guest_session/new")
        fun guestSessionNewId(@Query("api_key") apiKey: String): Single<AuthenticationResponse>

        @GET("movie/top_rated")
        fun topRatedMovies(@Query("api_key") apiKey: String, @Query("page") page: Int): Single<MovieResponse>

        @GET("movie/popular")
        fun popularMovies(@Query("api_key") apiKey: String, @Query("page") page: Int): Single<MovieResponse>

        @GET("movie/upcoming")
        fun upcomingMovies(@Query("api_key") apiKey: String, @Query("page") page: Int): Single<MovieResponse>

        @GET("search/movie")
        fun searchMovies(@Query("api_key") apiKey: String, @Query("query") query: String, @Query("page") page: Int): Single<MovieResponse>

        @GET("guest_session/{guestId}/rated/movies")
        fun guestSessionRatedMovies(@Path("guestId") guestId: String, @Query("api_key") apiKey: String, @Query("page") page: Int): Single<MovieResponse>

        @GET("movie/{movieId}")
        fun movieDetails(@Path("movieId") movieId: Int, @Query("api_key") apiKey: String): Single<MovieGeneral>

        // The Gson converter serializes the body to JSON. The guest session id goes in the query
        // string, not the path.
        @POST("movie/{movieId}/rating")
        fun rateMovie(@Path("movieId") movieId: Int, @Query("api_key") apiKey: String,
                      @Query("guest_session_id") guestId: String, @Body body: RateQueryBody): Single<RatingResponse>
    }
}
