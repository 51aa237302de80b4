/*
 * Shows movie search results in the list set up by MyFragment and starts a new search when the
 * query changes. Typed text arrives as an Observable from the activity and is debounced and
 * filtered before it reaches downloadData. The toolbar search button calls downloadData directly.
 * Each download replaces the presenter with one for the new query, asks it to fetch a page, and
 * empties the list and footers. The text subscription is disposed in onDestroy.
 */
package com.zalvitix.mymovies.ui.SearchActivity.SearchFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalvitix.mymovies.R
import com.zalvitix.mymovies.ui.MyFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SearchFragment : MyFragment() {

    /**
     * Kept only so onDestroy can stop listening to the text field.
     */
    private var editTextSubscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mainView = inflater?.inflate(R.layout.fragment_layout, container, false)
        initListView(mainView)
        return mainView
    }

    /**
     * A query downloads only after 500 ms without typing, and only when its trimmed text differs
     * from the last one sent; blank text clears the list and the last query.
     */
    fun setObservableOnEditText(editTextObservable: Observable<CharSequence>) {
        // Captured by the subscriber lambda, so it persists across emissions: typing "cat" and
        // then "cat " trims to the same text and does not download again.
        var lastStr = ""
        editTextSubscription = editTextObservable
                .debounce(500, TimeUnit.MILLISECONDS)
                .map { charSequence -> charSequence.toString().trim() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!it.isBlank() && lastStr != it) {
                        lastStr = it
                        downloadData(it)
                    }
                    else if (it.isBlank()) {
                        lastStr = ""
                        hideAllFooters()
                        clearListView()
                    }
                }
    }

    override fun onDestroy() {
        editTextSubscription?.dispose()
        super.onDestroy()
    }

    fun downloadData(query : String) {
        if (query.length != 0) {
            // A new presenter is built for every query, replacing the previous one in the
            // presenter field.
            initPresenter(query)
            presenter.downloadMoviesPage()
            clearListView()
            footerView.hideAll()
        } else {
            clearListView()
            footerView.hideAll()
        }
    }

    private fun initPresenter(query : String) {
        presenter = SearchFragmentPresenter(this, query)
    }

    private fun clearListView() {
        adapter?.clear()
        listView?.deferNotifyDataSetChanged()
    }
}
