/*
 * Loader for autonomous communities that also serves as its own Retrofit callback. Each value or
 * error passes unchanged to the loader's callback and is dropped when no callback is set.
 */
package stations

import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.RetrofitManager
import com.nordetor.radio.data.entities.authtoken.AuthService
import services.AutonomousCommunitiesService

class AutonomousCommunitiesCallback(
    val autonomousCommunitiesService: AutonomousCommunitiesService,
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
