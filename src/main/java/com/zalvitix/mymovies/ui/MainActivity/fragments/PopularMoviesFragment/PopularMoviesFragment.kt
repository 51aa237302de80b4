/*
 * Shows popular movies in the shared list layout: each time its view is created it inflates
 * fragment_layout, lets MyFragment set up the list, attaches a new PopularFragmentPresenter with
 * itself as the view and starts a download.
 */
package com.zalvitix.mymovies.ui.MainActivity.fragments.PopularMoviesFragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalvitix.mymovies.R
import com.zalvitix.mymovies.ui.MyFragment

class PopularMoviesFragment : MyFragment() {

    companion object {
        fun newInstance(): Fragment = PopularMoviesFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mainView = inflater?.inflate(R.layout.fragment_layout, container, false)
        initListView(mainView)
        initPresenter()
        // Runs after initPresenter because presenter is assigned only there.
        presenter.downloadMoviesPage()
        return mainView
    }

    private fun initPresenter() {
        presenter = PopularFragmentPresenter(this)
    }
}
