package com.zalvitix.mymovies

import android.os.Looper
import android.widget.ListView

import com.zalvitix.mymovies.Model.MovieResponse.MovieGeneral

import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * Runs the main looper, where RxAndroid posts the answers of requests that run on other threads,
 * and its clock, so that frames are drawn too, until the condition holds or the time is up;
 * returns whether it holds.
 */
fun idleUntil(timeoutMillis: Long = 5000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(20)
    }
}

/** The movies that a list shows, without its footer. */
fun movies(list: ListView): List<MovieGeneral> =
        (0 until (list.adapter?.count ?: 0)).mapNotNull { list.adapter.getItem(it) as? MovieGeneral }

/** The titles of the movies that a list shows. */
fun titles(list: ListView): List<String?> = movies(list).map { it.title }
