package bridge

import android.content.Context

/** The application context, as one Koin singleton. */
class AppBridge(val context: Context)
