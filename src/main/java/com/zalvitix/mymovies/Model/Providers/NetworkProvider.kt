package com.zalvitix.mymovies.Model.Providers

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has an active, connected network.
 */
class NetworkProvider(private val context: Context) {

    fun isNetworkAvailable(): Boolean {
        val activeNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
