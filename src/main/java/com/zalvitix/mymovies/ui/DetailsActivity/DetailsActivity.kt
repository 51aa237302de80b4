/*
 * Shows one movie's details, identified by an integer extra in the launching Intent, and acts as
 * the passive view for DetailsPresenter. onCreate sets up the toolbar, builds the presenter and
 * asks it to download data. The presenter then calls back into the show, hide and set methods here
 * to switch between the details layout and an information view. The toolbar's rate item and the
 * rating dialog's submit button both go through the presenter, which calls
 * initRatingPresenterAndRateMovie to hand the rating to a separate RatingPresenter. Tapping the
 * information view retries the download.
 */
package com.zalvitix.mymovies.ui.DetailsActivity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.Model.Providers.NetworkProvider
import com.zalvitix.mymovies.Model.Providers.SharedPreferencesProvider
import com.zalvitix.mymovies.R
import com.zalvitix.mymovies.ui.PresenterContracts
import com.zalvitix.mymovies.ui.RatingDialog.RatingDialog
import com.squareup.picasso.Picasso

/**
 * Details activity is responsible for presenting details of given movie which id is in Movie_id_key of Intent
 * it handle to menu button in toolbar. When tap to rate button it show rating dialog, where rate the movie.
 * Details activity implements PublishToDetailsActivity interface for cooperate with Presenter layer.
 * Where Presenter layer request change UI content.
 *
 * Details Activity have OnClickListener for information view. Launches methods for refresh data when tap to view.
 */
class DetailsActivity: AppCompatActivity(), PresenterContracts.PublishToDetailsActivity, RatingDialog.OnRatingDialogSubmitButtonClick  {

    /**
     * Stays null until initPresenter runs in onCreate, and every use goes through ?., so calls
     * made before then do nothing.
     */
    var presenter: PresenterContracts.DetailsPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)

        // The presenter must exist before downloadMovieData runs, otherwise the null presenter
        // would turn the download request into a silent no-op.
        initToolbar()
        initPresenter()
        downloadMovieData()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.details_activity_menu, menu)
        // Returning true makes the inflated menu, including the rate item, appear in the toolbar.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the rate item is handled here; it goes through the presenter, which responds by
        // calling showRatingDialog.
        when (item.itemId) {
            R.id.rate -> {
                presenter?.onRatingMenuTap()
            }
        }
        return false
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow, enabled in initToolbar, behaves exactly like the back button.
        onBackPressed()
        return true
    }

    override fun showRatingDialog() {
        // Creates rating dialog with this activity as submit listener
        RatingDialog(this, this).getDialog()
    }

    override fun onRatingDialogSubmitButtonClick(rate: Float) {
        // The movie id is read again from the Intent when the rating is submitted, rather than
        // kept in a field.
        presenter?.onRatingDialogSubmitButtonTap(rate, getMovieId())
    }

    override fun initRatingPresenterAndRateMovie(rate: Float, movieId: Int) {
        // Both providers get the application context rather than the activity, and a new
        // RatingPresenter is built on every submit with this activity as its view.
        val networkProvider = NetworkProvider(this@DetailsActivity.applicationContext)
        val sharedPreferencesProvider = SharedPreferencesProvider(this@DetailsActivity.applicationContext)
        val ratingPresenter = RatingPresenter(networkProvider, sharedPreferencesProvider, this)
        ratingPresenter.rateMovie(rate, movieId)
    }

    override fun showToast(message: String) {
        Toast.makeText(this@DetailsActivity, message, Toast.LENGTH_SHORT).show()
    }

    override fun isNetworkAvailable(): Boolean = false


    override fun showInformationView(mainMessage: String, secondMessage: String) {
        // createInfoView resets the click listener and both message texts before the view is made
        // visible.
        createInfoView(mainMessage, secondMessage).visibility = View.VISIBLE
    }

    override fun hideInformationView() {
        findViewById<LinearLayout>(R.id.info_view).visibility = View.GONE
    }

    /**
     * Hides the whole details container, which the presenter does when no data can be shown.
     */
    override fun hideIncludeViews() {
        findViewById<LinearLayout>(R.id.deatils_view).visibility = View.GONE
    }

    override fun showIncludeVies() {
        findViewById<LinearLayout>(R.id.deatils_view).visibility = View.VISIBLE
    }

    /**
     * Fills the top section; each helper looks up its widget inside the main_details_include
     * layout, so the ids are resolved within that included view.
     */
    override fun setMainView(imgPath: String, mainTitle: String, originalTitleAndReleaseDate: String, rating: Float, votesString: String, genres: String) {
        val mainTopIncludeView = findViewById<View>(R.id.main_details_include)
        // images
        setImg(mainTopIncludeView, imgPath)
        // top title
        setTopTitleTextView(mainTopIncludeView, mainTitle)
        // second title and release date
        setSecondTitleTextView(mainTopIncludeView, originalTitleAndReleaseDate)
        // rating
        setRatingBarView(mainTopIncludeView, rating)
        //count vote
        setCountVoteTextView(mainTopIncludeView, votesString)
        // generes
        setGenresTextView(mainTopIncludeView, genres)
    }

    override fun setDescriptionView(description: String) {
        val descriptionInclude = findViewById<View>(R.id.description_details_include)

        //description
        setDescriptionTextView(descriptionInclude, description)
    }

    /**
     * Follows the same pattern as setMainView, scoped to the production include, and the four
     * values arrive already formatted as strings.
     */
    override fun setProductionView(companies: String, countries: String, budget: String, revenue: String) {
        val productionInclude = findViewById<View>(R.id.production_details_include)

        setProductionCompaniesTextView(productionInclude, companies)

        setProductionCountriesTextView(productionInclude, countries)

        setBudgetTextView(productionInclude, budget)

        setRevenueTextView(productionInclude, revenue)
    }


    /**
     * Returns -1 when the Intent carries no movie id extra.
     */
    private fun getMovieId(): Int = intent.getIntExtra(MyStrings.INTENT_MOVIE_ID_KEY, -1)

    private fun createInfoView(mainMessage: String, secondMessage: String): View {
        // Tapping the information view hides it and asks the presenter to download again, which
        // may show it once more if the network is still unavailable.
        findViewById<LinearLayout>(R.id.info_view).setOnClickListener {
            hideInformationView()
            presenter?.downloadMovieData(getMovieId())
        }
        // clear any old setting and set new
        findViewById<LinearLayout>(R.id.info_view).findViewById<TextView>(R.id.main_information_textview).text = mainMessage
        findViewById<LinearLayout>(R.id.info_view).findViewById<TextView>(R.id.second_information_textview).text = secondMessage
        return findViewById<LinearLayout>(R.id.info_view)
    }

    private fun downloadMovieData() {
        presenter?.downloadMovieData(getMovieId())
    }

    private fun initToolbar() {
        // The title is set on the Toolbar before setSupportActionBar makes that toolbar the action
        // bar.
        findViewById<Toolbar>(R.id.my_toolbar).title = getString(R.string.title_details_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
        }
    }

    private fun initPresenter() {
        presenter = DetailsPresenter(this, networkProvider = NetworkProvider(applicationContext))
    }


    private fun setTopTitleTextView(view: View, text: String) {
        view.findViewById<TextView>(R.id.top_title_textview).setText(text)
    }
    private fun setSecondTitleTextView(view: View, text: String) {
        view.findViewById<TextView>(R.id.second_title_and_release_date_textview).setText(text)
    }
    private fun setCountVoteTextView(view: View, text: String) {
        view.findViewById<TextView>(R.id.count_vote_textview).setText(text)
    }
    private fun setGenresTextView(view: View, text: String) {
        view.findViewById<TextView>(R.id.generes_textview).setText(text)
    }
    private fun setDescriptionTextView(view: View, text:String){
        view.findViewById<TextView>(R.id.description_textview).text = text
    }
    private fun setProductionCompaniesTextView(view: View, text: String){
        view.findViewById<TextView>(R.id.production_companies_textview).text = text
    }
    private fun setProductionCountriesTextView(view:View, text:String){
        view.findViewById<TextView>(R.id.production_countries_textview).text = text
    }
    private fun setBudgetTextView(view:View, text: String){
        view.findViewById<TextView>(R.id.budget_textview).text = text
    }
    private fun setRevenueTextView(view:View, text:String) {
        view.findViewById<TextView>(R.id.revenue_textview).text = text
    }
    private fun setRatingBarView(view:View, rating:Float) {
        view.findViewById<RatingBar>(R.id.rating_bar).rating = rating
    }


    private fun setImg(view: View, imgPath: String) {
        // A non-empty path is loaded with a placeholder while downloading and the noimage drawable
        // on failure, and fit scales the picture to the ImageView's size. An empty path skips the
        // network and shows noimage directly.
        if (imgPath.isNotEmpty()) {
            Picasso.with(this).load(imgPath)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.noimage)
                    .fit()
                    .into(view.findViewById<ImageView>(R.id.image))
        } else {
            Picasso.with(this).load(R.drawable.noimage)
                    .fit()
                    .into(view.findViewById<ImageView>(R.id.image))
        }
    }

}
