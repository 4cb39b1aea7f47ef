package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.SettingsCountryDataEntity
import app.database.DataSnapshot
import app.database.GenericTypeIndicator
import app.database.ProfileReference

/** The settings country list (settings/brand/countries); [source] starts and stops listening. */
class ListRepository(ref: ProfileReference) : BaseLoader<List<SettingsCountryDataEntity>>(), DataListener.DataCallback {

    val source = Source(DataListener(ref, this))

    override fun onValue(data: DataSnapshot) {
        callback?.onValue(data.getValue(object : GenericTypeIndicator<ArrayList<SettingsCountryDataEntity>>() {}) ?: ArrayList())
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

    class Source(private val listener: DataListener) {
        /** Starts listening; with [connect] the events go through a relay. */
        fun setLoading(connect: Boolean) = listener.listen(connect)

        fun cancel() = listener.detach()
    }
}
