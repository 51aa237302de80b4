/*
 * Hosts a RatedMoviesFragment under a toolbar with an up arrow: onCreate sets the layout, installs
 * the toolbar as the support action bar and adds the fragment only on a fresh start, while
 * pressing up behaves like pressing back.
 */
package com.zalvitix.mymovies.ui.MyRatedMoviesActivity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

import com.zalvitix.mymovies.R
import com.zalvitix.mymovies.ui.MyRatedMoviesActivity.RatedMoviesFragment.RatedMoviesFragment

class RatedMoviesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rated_movies)

        initToolbar()
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) initFragment()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Returning true tells the framework that up navigation was handled.
        return true
    }

    private fun initToolbar() {
        findViewById<Toolbar>(R.id.my_toolbar).title = getString(R.string.title_rated_movie_activity)
        // The toolbar has to be the support action bar before supportActionBar below can return it
        // for the up-arrow settings.
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.container, RatedMoviesFragment())
            .commit()
    }
}
