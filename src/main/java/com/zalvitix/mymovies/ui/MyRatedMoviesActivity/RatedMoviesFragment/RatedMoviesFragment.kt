/*
 * Lists the movies rated in a guest session: after inflating the shared layout and list, it reads
 * the stored guest id from shared preferences and, only when one is found, creates a
 * RatedMoviesFragmentPresenter for that id and starts a download.
 */
package com.zalvitix.mymovies.ui.MyRatedMoviesActivity.RatedMoviesFragment

import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.R
import com.zalvitix.mymovies.ui.MyFragment

class RatedMoviesFragment : MyFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mainView = inflater?.inflate(R.layout.fragment_layout, container, false)
        initListView(mainView)
        downloadData()
        return mainView
    }

    private fun downloadData() {
        getGuestID()
            .let {
                // An empty id, from a missing key or from preferences being unavailable, skips
                // presenter creation and requests nothing.
                if (it.isNotEmpty()) {
                    initPresenter(it)
                    presenter.downloadMoviesPage()
                }
            }
    }

    private fun initPresenter(guestId: String) {
        presenter = RatedMoviesFragmentPresenter(this, guestId)
    }

    private fun getGuestID(): String {
        context.getSharedPreferences(MyStrings.PREFERENCES_NAME, MODE_PRIVATE)?.let {
            // getString returns the "" default when the key is absent.
            return it.getString(MyStrings.PREFERENCES_GUEST_ID, "")
        }
        return ""
    }
}
