/*
 * Base fragment that shows a paged movie list and carries out the view side of the presenter
 * contract. Item taps, footer taps and info-view taps are all forwarded to the presenter, so a
 * subclass must set presenter before the user can interact. initListView must run before any
 * footer method is called, because footerView is lateinit and is only created in initFooterView.
 * Downloaded pages arrive through addElementsToViewList: the first page creates the adapter and
 * later pages are appended to it.
 */
package com.zalvitix.mymovies.ui

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.zalvitix.mymovies.Model.MovieResponse.MovieGeneral
import com.zalvitix.mymovies.Model.MoviesAdapter
import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.Model.Providers.NetworkProvider
import com.zalvitix.mymovies.R
import com.zalvitix.mymovies.ui.DetailsActivity.DetailsActivity
import com.zalvitix.mymovies.ui.FooterView.FooterView

abstract class MyFragment : Fragment(), PresenterContracts.PublishToFragmentView, FooterView.OnFooterViewClick {

    var listView: ListView? = null
    lateinit var footerView: FooterView
    /**
     * Only createInfoView searches this view, so showInformationView does nothing while it is
     * null.
     */
    var mainView: View? = null
    var adapter: MoviesAdapter? = null
    lateinit var presenter: PresenterContracts.FragmentsPresenter

    protected open fun initListView(view: View?) {
        listView = view?.findViewById(R.id.list_view)
        // The adapter's item id for the tapped position is narrowed to Int and sent to the
        // presenter as the movie id; a null adapter throws NullPointerException.
        listView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            presenter.onItemClick((adapter?.getItemId(i) ?: throw NullPointerException()).toInt())
        }
        initFooterView()
    }

    protected fun initFooterView() {
        // The !! throws if the fragment is not attached to a context, so this must run after
        // attachment.
        footerView = FooterView(context!!, this)
        listView?.addFooterView(footerView.getFooterView())
    }

    override fun onFooterViewButtonClick() {
        presenter.downloadMoviesPage()
    }

    override fun onFooterViewInfoViewClick() {
        // Tapping the info footer does the same retry as the button, but first shows a refreshing
        // toast.
        showToast(MyStrings.MSG_REFRESHING)
        presenter.downloadMoviesPage()
    }

    override fun showOnlyFooterButtonView() {
        footerView.showOnlyButton()
    }

    override fun showOnlyInfoFooterView(mainMessage: String, secondMessage: String) {
        footerView.setInfoView(mainMessage, secondMessage)
        footerView.showOnlyInfoView()
    }

    override fun hideAllFooters() {
        footerView.hideAll()
    }

    override fun hideListView() {
        listView?.visibility = View.GONE
    }

    override fun showListView() {
        listView?.visibility = View.VISIBLE
    }

    override fun startDetailsActivity(movieId: Int) {
        val intent = Intent(context, DetailsActivity::class.java)
        intent.putExtra(MyStrings.INTENT_MOVIE_ID_KEY, movieId)
        startActivity(intent)
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun addElementsToViewList(list: ArrayList<MovieGeneral>) {
        val lv = listView
        if (lv != null) {
            // On the first page no adapter is set yet, so one is built around the incoming list.
            // Later pages fall to the else branch and are appended with addAll.
            if (lv.adapter == null) {
                adapter = MoviesAdapter(
                        context!!,
                        R.layout.movie_item,
                        list
                )
                lv.adapter = adapter
                footerView.showOnlyButton()
            } else {
                adapter?.addAll(list)
                lv.deferNotifyDataSetChanged()
                footerView.showOnlyButton()
            }
        }
    }

    /**
     * The !! throws if the fragment is detached when the presenter checks the network.
     */
    override fun isNetworkAvailable(): Boolean = NetworkProvider(context!!).isNetworkAvailable()

    override fun showInformationView(mainMessage: String, secondMessage: String) {
        createInfoView(mainMessage, secondMessage)?.visibility = View.VISIBLE
    }

    override fun hideInformationView() {
        // This uses the fragment's own view rather than mainView. The layout is only hidden if it
        // is found there.
        view?.let { v ->
            v.findViewById<LinearLayout>(R.id.information_layout)?.let { rl ->
                rl.visibility = View.GONE
            }
        }
    }

    // Fills the information layout with the messages; tapping it hides it and retries the download
    private fun createInfoView(mainMessage: String, secondMessage: String): View?{
        // Returns null when mainView or the information layout is missing, and the caller then
        // shows nothing.
        return mainView?.findViewById<View>(R.id.information_layout)?.also { info_view ->
            info_view.setOnClickListener {
                hideInformationView()
                presenter.downloadMoviesPage()
            }
            info_view.findViewById<TextView>(R.id.info_view_main_message).text = mainMessage
            info_view.findViewById<TextView>(R.id.info_view_second_message).text = secondMessage
        }
    }
}
