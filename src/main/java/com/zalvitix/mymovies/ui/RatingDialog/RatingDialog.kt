/*
 * Shows a cancelable rating dialog whose rating bar starts at zero and reports the chosen value to
 * a callback. getDialog builds the dialog from a layout, sets up the rating bar, label and button,
 * then shows it. The submit button passes the bar's current rating to the
 * OnRatingDialogSubmitButtonClick listener and then dismisses the dialog.
 */
package com.zalvitix.mymovies.ui.RatingDialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView

import com.zalvitix.mymovies.Model.MyStrings
import com.zalvitix.mymovies.R

class RatingDialog(val context: Context, val view: OnRatingDialogSubmitButtonClick) {

    fun getDialog() {
        val rankDialog = Dialog(context, R.style.FullHeightDialog)
        rankDialog.setContentView(R.layout.rank_dialog)
        rankDialog.setCancelable(true)

        val ratingBar = initRatingBar(rankDialog)
        initTextView(rankDialog)
        initButton(rankDialog, ratingBar)

        rankDialog.show()
    }

    private fun initRatingBar(v : Dialog) : RatingBar {
        val ratingBar = v.findViewById(R.id.dialog_ratingbar) as RatingBar
        ratingBar.rating = 0f

        return ratingBar
    }

    private fun initTextView(v : Dialog) {
        val textView = v.findViewById(R.id.rank_dialog_text1) as TextView
        textView.text = MyStrings.RATE_THE_MOVIE
    }

    private fun initButton(v : Dialog, ratingBar : RatingBar) {
        val button = v.findViewById(R.id.rank_dialog_button) as Button
        button.setOnClickListener {
            // Reads the rating at click time, not when the dialog was built, so it gets the user's
            // last change.
            view.onRatingDialogSubmitButtonClick(ratingBar.rating)
            v.dismiss()
        }
    }

    interface OnRatingDialogSubmitButtonClick {
        fun onRatingDialogSubmitButtonClick(rate : Float)
    }

}
