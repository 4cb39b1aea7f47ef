// Stand-in for the Compass reading-analytics SDK, which is not served: keeps the user and the
// pages tracked in memory; nothing is sent.
package com.marfeel.compass.tracker

import android.content.Context
import com.marfeel.compass.core.model.compass.UserType

class CompassTracking private constructor(val context: Context) {
    var userType: UserType = UserType.Anonymous; private set
    var siteUserId: String? = null; private set
    val pages = mutableListOf<String>()

    fun setUserType(type: UserType) { userType = type }
    fun setSiteUserId(id: String) { siteUserId = id }
    fun trackNewPage(url: String) { synchronized(pages) { pages += url } }
    fun trackScreen(screen: String) { synchronized(pages) { pages += screen } }

    companion object {
        private var instance: CompassTracking? = null

        @JvmStatic fun initialize(context: Context) { if (instance == null) instance = CompassTracking(context) }

        @JvmStatic fun getInstance(): CompassTracking = instance ?: throw IllegalStateException("Compass is not initialized")
    }
}
