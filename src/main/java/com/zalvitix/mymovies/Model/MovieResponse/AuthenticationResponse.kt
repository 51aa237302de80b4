/*
 * Holds three String fields; success is a String here, not a Boolean.
 */
package com.zalvitix.mymovies.Model.MovieResponse

data class AuthenticationResponse(val success: String, val guest_session_id: String, val expires_at: String)
