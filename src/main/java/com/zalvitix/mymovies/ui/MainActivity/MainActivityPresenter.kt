/*
 * Turns MainActivity menu clicks into navigation calls back on the view contract, and holds no
 * state of its own.
 */
package com.zalvitix.mymovies.ui.MainActivity

import com.zalvitix.mymovies.ui.PresenterContracts

class MainActivityPresenter(val view: PresenterContracts.PublishToMainActivity) : PresenterContracts.MainActivityPresenter{



    override fun onSearchMenuButtonClick() {
        view.startSearchActivity()
    }


    override fun onRatedMoviesMenuButtonClick() {
        view.startRatedMoviesActivity()
    }
}
