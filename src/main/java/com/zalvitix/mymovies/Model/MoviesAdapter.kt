/*
 * Binds a list of MovieGeneral to rows inflated from the given layout resource, which must contain
 * R.id.title and R.id.image. DetailsViewDataProvider turns each movie into its title text and full
 * poster address, and Picasso loads the poster into the row's image.
 */
package com.zalvitix.mymovies.Model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.zalvitix.mymovies.Model.MovieResponse.MovieGeneral
import com.zalvitix.mymovies.Model.Providers.DetailsViewDataProvider
import com.zalvitix.mymovies.R

/**
 * One row a movie: its poster and title. The item id is the movie's id.
 */
class MoviesAdapter(context: Context, private val resource: Int, movies: ArrayList<MovieGeneral>) :
        ArrayAdapter<MovieGeneral>(context, resource, movies) {

    /**
     * This value is the id reported with item clicks, so a tapped row identifies its movie. A null
     * item throws here.
     */
    override fun getItemId(position: Int): Long = getItem(position)!!.id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when one is offered; a new one is inflated only otherwise.
        val row = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val dataProvider = DetailsViewDataProvider(getItem(position)!!)
        row.findViewById<TextView>(R.id.title).text = dataProvider.getTitleFromMovieData()
        val imgPath = dataProvider.getImgPathFromMovieData()
        val image = row.findViewById<ImageView>(R.id.image)
        // An empty path means there is no poster, so the no-image drawable is shown without a
        // request. A failed download also ends on that drawable.
        if (imgPath.isNotEmpty())
            Picasso.with(context).load(imgPath).placeholder(R.drawable.placeholder).error(R.drawable.noimage).fit().into(image)
        else
            Picasso.with(context).load(R.drawable.noimage).fit().into(image)
        return row
    }
}
