// Stand-in for the Apple Music sign-in SDK's authorisation screen (not served): the service can't be
// reached, so it finishes at once with the unknown token error.
package com.apple.android.sdk.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class SDKUriHandlerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED, Intent().putExtra("music_user_token_error", c7.a_2.UNKNOWN.errorCode))
        finish()
    }
}
