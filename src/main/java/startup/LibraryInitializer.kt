package startup

import android.content.Context
import com.nordetor.serdownloadmanager.data.room.MediaDatabase

/** Opens the download library's database at start-up. */
object LibraryInitializer {
    fun initialize(context: Context) {
        MediaDatabase.getInstance(context)
    }
}
