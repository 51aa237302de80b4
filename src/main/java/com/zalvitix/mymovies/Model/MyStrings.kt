package com.zalvitix.mymovies.Model

/**
 * Texts shown to the user, keys of stored values, and the service's settings. The addresses and
 * the API key are read from the JVM system properties mymovies.api.url, mymovies.img.url and
 * mymovies.api.key, with the real service as default.
 */
object MyStrings {
    const val PREFERENCES_NAME = "MyMoviesPreferences"
    const val PREFERENCES_GUEST_ID = "GuestSessionId"
    const val INTENT_MOVIE_ID_KEY = "Movie_id_key"

    val BASIC_API_URL: String get() = System.getProperty("mymovies.api.url", "https://api.themoviedb.org/3/")
    val BASIC_IMG_URL: String get() = System.getProperty("mymovies.img.url", "https://image.tmdb.org/t/p/w500")
    val API_KEY: String get() = System.getProperty("mymovies.api.key", "")

    const val MSG_REFRESHING = "Refreshing..."
    const val MSG_DOWNLOADING = "Downloading..."
    const val MSG_DATA_DOWNLOADED_SUCCESSFUL = "Data downloaded successfully"
    const val ERR_NO_INTERNET_CONNECTION = "No internet connection"
    const val ERR_UPS_WE_GOT_SOME_PROBLEM = "Oops, we got some problem"
    const val TAP_TO_REFRESH = "Tap to refresh"
    const val RATE_THE_MOVIE = "Rate the movie"

    const val TITLE_TOP_MOVIES_FRAGMENT = "Top rated"
    const val TITLE_MOST_POPULAR_MOVIES_FRAGMENT = "Most popular"
    const val TITLE_UPCOMING_MOVIES_FRAGMENT = "Upcoming"
}
