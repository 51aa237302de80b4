package com.zalvitix.mymovies

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.widget.ListView

import com.zalvitix.mymovies.ui.MainActivity.MainActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import stubs.ApiStandIn

import java.io.File

/**
 * Starts the app: the stand-in API server, then MainActivity as the launcher intent starts it,
 * under Robolectric. Prints what the first screen shows and writes it to target/screen.png.
 * Run with `mvn -q test -Dtest=Start`; it checks nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        ApiStandIn.start()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val list = { activity.findViewById<ListView>(R.id.list_view) }
        idleUntil { list()?.let { movies(it).isNotEmpty() } ?: false }
        idleUntil(1000) { false } // lets Picasso settle the posters

        println("Toolbar: " + activity.findViewById<Toolbar>(R.id.my_toolbar).title)
        val pager = activity.findViewById<ViewPager>(R.id.vpPager)
        println("Pages: " + (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        movies(list()).forEach { println("  ${it.title} (${it.vote_average})") }

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + file.absolutePath)
    }
}
