/*
 * Hosts a toolbar with a search field and a single SearchFragment in the container, and passes the
 * search text to that fragment in two ways. On create it sets up the toolbar with an up arrow and
 * no title, adds or reuses the fragment, and hands it an RxTextView stream of the field's text
 * changes. The fragment debounces that stream itself. The search menu item instead reads the field
 * directly and asks the fragment to download at once.
 */
package com.zalvitix.mymovies.ui.SearchActivity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import com.jakewharton.rxbinding2.widget.RxTextView
import com.zalvitix.mymovies.R
import com.zalvitix.mymovies.ui.SearchActivity.SearchFragment.SearchFragment

class SearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        initToolbar()
        initFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.serach_activity_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                // Assumes the first attached fragment is the SearchFragment from initFragment;
                // another fragment there would fail this cast.
                val fragment = supportFragmentManager.fragments[0] as SearchFragment
                fragment.downloadData((findViewById(R.id.search_edittext) as EditText).text.toString())
            }
        }
        // Returning false lets normal menu processing continue, even after the search item was
        // handled here.
        return false
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow behaves like the back key.
        onBackPressed()
        return true
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.my_toolbar) as Toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun initFragment() {
        // A recreated activity gets its fragment back from the fragment manager, so only a first
        // start adds one.
        val restored = supportFragmentManager.findFragmentById(R.id.container) as SearchFragment?
        val fragment = restored ?: SearchFragment()
        if (restored == null) supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit()
        // Runs on every create, restored or not, so the fragment always listens to this activity's
        // current EditText.
        val editTextObservable = RxTextView.textChanges(findViewById(R.id.search_edittext) as EditText)
        fragment.setObservableOnEditText(editTextObservable)
    }

}
