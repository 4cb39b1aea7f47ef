// Completes the served Spotify auth library: the app builds a response with all its fields, a form the
// library keeps package-private; this builds it through the library's own Builder.
package com.spotify.sdk.android.auth

fun AuthorizationResponse(
    type: AuthorizationResponse.Type, code: String?, accessToken: String?, state: String?, error: String?, expiresIn: Int
): AuthorizationResponse = AuthorizationResponse.Builder().setType(type).setCode(code).setAccessToken(accessToken)
    .setState(state).setError(error).setExpiresIn(expiresIn).build()
