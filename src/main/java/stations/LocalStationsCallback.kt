/*
 * Loader for local stations that doubles as the Retrofit callback. It forwards each value or error
 * unchanged to the loader's callback and drops it when none is set.
 */
package stations

import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.RetrofitManager
import com.nordetor.radio.data.entities.authtoken.AuthService
import services.LocalStationsService

class LocalStationsCallback(
    val localStationsService: LocalStationsService,
    val authService: AuthService
) : BaseLoader<List<Any>>(),
    RetrofitManager.Callback<List<Any>> {

    override fun onValue(value: List<Any>) {
        callback?.onValue(value)
    }

    override fun onError(errorDataEntity: ErrorDataEntity) {
        callback?.onError(errorDataEntity)
    }
}
