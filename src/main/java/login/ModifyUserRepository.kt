package login

import app.radio.BaseLoader
import app.radio.PreferencesStore
import app.radio.RetrofitManager
import model.LoginResponse
import app.data.entity.ErrorDataEntity
import model.ServiceResponse
import xs.g0_2

class ModifyUserRepository(val service: LoginApi, val sharedPreferencesRepository: PreferencesStore): BaseLoader<LoginResponse>(), RetrofitManager.Callback {

    override fun onValue(response: Any?) {
        response as ServiceResponse
        when (val body = response.output.entity.output) {
            is Map<*, *> -> {
                val bornDate = g0_2.O("born_date", body) as String
                sharedPreferencesRepository.editor.putString("bornDate", bornDate).apply()
            }
            is String -> {
                // the service's result code selects the error code
                getCallback()?.onError(ErrorDataEntity(
                    when (response.output.entity.result[1]) {
                        11.0 -> 2
                        501.1 -> 12
                        else -> 0
                    }, response.output.entity.result[2] as String
                ))
            }
        }
    }
    override fun onError(error: ErrorDataEntity) {
        getCallback()?.onError(error)
    }

    val resultHolder: RetrofitManager<ServiceResponse> = RetrofitManager(this)
}
