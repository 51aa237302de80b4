package com.zalvitix.mymovies.Model.Providers

import android.content.Context
import android.content.SharedPreferences

import com.zalvitix.mymovies.Model.MyStrings

/**
 * Shared preferences provider used to handle differencies in SharedPreferences behaviour
 *
 *  @param context from View
 */
class SharedPreferencesProvider(private val context: Context) {

    /**
     * Method called to sabe guest id to shared preferences
     *
     * @param id guest id received from server
     */
    fun saveGuestIdToSharedPreferences(id:String) {
        // MODE_PRIVATE keeps this file readable only by this app.
        val preferences: SharedPreferences? = context.getSharedPreferences(MyStrings.PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferences?.let {
            val preferencesEditor = preferences.edit()
            preferencesEditor.putString(MyStrings.PREFERENCES_GUEST_ID, id)
            // commit writes synchronously on the calling thread before returning.
            preferencesEditor.commit()
        }
    }

    /**
     * Method used to get guest id from shared preferences
     *
     * @return guest id saved in shared preferences
     */
    fun getGuestIdFromSharedPreferences(): String {
        // An empty string, never null, is returned when no id has been saved or preferences are
        // unavailable.
        return context.getSharedPreferences(MyStrings.PREFERENCES_NAME, Context.MODE_PRIVATE)?.run {
            this.getString(MyStrings.PREFERENCES_GUEST_ID, "") ?: ""
        } ?: ""
    }

}
