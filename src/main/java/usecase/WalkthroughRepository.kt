package usecase

import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.database.GenericTypeIndicator
import app.database.ProfileReference
import app.radio.BaseLoader
import app.radio.DataListener
import model.WalkthroughEntity

/** Reads the walkthrough pages under [ref]; nothing stored gives an empty list. */
class WalkthroughRepository(ref: ProfileReference) : BaseLoader<List<WalkthroughEntity>>(), DataListener.DataCallback {

    val request = Request(DataListener(ref, this))

    override fun onValue(data: DataSnapshot) {
        callback?.onValue(data.getValue(object : GenericTypeIndicator<List<WalkthroughEntity>>() {}) ?: emptyList())
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

    /** Starts and stops listening to the pages. */
    class Request(private val listener: DataListener) {
        fun execute(connect: Boolean) = listener.listen(connect)
        fun cancel() = listener.detach()
    }
}
