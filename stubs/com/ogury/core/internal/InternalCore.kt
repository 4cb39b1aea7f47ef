// Stand-in for the Ogury core's token store (the SDK is not served): the SDK never registers here,
// so it holds no token.
package com.ogury.core.internal

import android.content.Context

object InternalCore {
    @JvmStatic fun getToken(context: Context, key: String): String? = null
}
