/*
 * Main screen with a toolbar menu for search and rated movies, and a ViewPager that pages through
 * three fragments: top rated, popular and upcoming. Menu clicks go to MainActivityPresenter, which
 * calls back startSearchActivity or startRatedMoviesActivity on this activity to open those
 * screens. onCreate sets the content view first, because the toolbar and pager are then looked up
 * by id in it.
 */
package com.zalvitix.mymovies.ui.MainActivity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem

import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.R
import com.zalvitix.mymovies.ui.MainActivity.fragments.PopularMoviesFragment.PopularMoviesFragment
import com.zalvitix.mymovies.ui.MainActivity.fragments.TopRatedMoviesFragment.TopRatedMoviesFragment
import com.zalvitix.mymovies.ui.MainActivity.fragments.UpcomingMoviesFragment.UpcomingMoviesFragment
import com.zalvitix.mymovies.ui.MyRatedMoviesActivity.RatedMoviesActivity
import com.zalvitix.mymovies.ui.PresenterContracts
import com.zalvitix.mymovies.ui.SearchActivity.SearchActivity

class MainActivity : AppCompatActivity(), PresenterContracts.PublishToMainActivity {

    /**
     * Set in initPresenter during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: PresenterContracts.MainActivityPresenter
    var adapterViewPager: FragmentPagerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initToolbar()
        initPresenter()
        initViewPager()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_activity_menu,menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu ids other than search and rate do nothing here.
        when (item.itemId){
            (R.id.search) -> presenter.onSearchMenuButtonClick()
            (R.id.rate) -> presenter.onRatedMoviesMenuButtonClick()
        }
        return false
    }


    override fun startSearchActivity() {
        val intent = Intent(this, SearchActivity::class.java)
        startActivity(intent)
    }


    override fun startRatedMoviesActivity() {
        val intent = Intent(this, RatedMoviesActivity::class.java)
        startActivity(intent)
    }


    private fun initPresenter(){
        presenter = MainActivityPresenter(this)
    }


    private fun initViewPager() {
        val fm = supportFragmentManager
        adapterViewPager = MyPagerAdapter(fm)
        (findViewById(R.id.vpPager) as ViewPager).adapter = adapterViewPager
    }


    private fun initToolbar(){
        (findViewById(R.id.my_toolbar) as Toolbar).title = getString(R.string.title_main_activity)
        setSupportActionBar(findViewById(R.id.my_toolbar) as Toolbar)
    }


    /**
     * Nested rather than inner, so it keeps no reference to the activity and needs only the
     * fragment manager.
     */
    class MyPagerAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager){

        companion object {
            /**
             * Must match the positions handled below, which are 0 to 2.
             */
            private var NUM_ITEMS = 3
        }

        override fun getCount(): Int {
            return NUM_ITEMS
        }


        /**
         * FragmentPagerAdapter calls this only when it has no fragment stored for the position
         * yet. Any position outside 0 to 2 yields null.
         */
        override fun getItem(position: Int): Fragment? {
            when (position){
                0 -> return TopRatedMoviesFragment.newInstance()
                1 -> return PopularMoviesFragment.newInstance()
                2 -> return UpcomingMoviesFragment.newInstance()
            }
            return null
        }


        /**
         * Uses the same order as getItem, so each tab title sits over its own fragment; unknown
         * positions get an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence {
            when (position){
                0 -> return MyStrings.TITLE_TOP_MOVIES_FRAGMENT
                1 -> return MyStrings.TITLE_MOST_POPULAR_MOVIES_FRAGMENT
                2 -> return MyStrings.TITLE_UPCOMING_MOVIES_FRAGMENT
            }
            return ""
        }

    }
}
