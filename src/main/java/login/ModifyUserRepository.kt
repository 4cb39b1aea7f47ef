/*
 * Receives the outcome of a modify-user request through the RetrofitManager callback and relays it
 * to the callback held by BaseLoader. A map payload is treated as success: born_date is saved to
 * preferences before an empty LoginResponse is passed on. A string payload becomes an
 * ErrorDataEntity.
 */
package login

import app.radio.BaseLoader
import app.radio.PreferencesStore
import app.radio.RetrofitManager
import model.LoginResponse
import app.data.entity.ErrorDataEntity
import model.ServiceResponse

class ModifyUserRepository(val service: LoginApi, val sharedPreferencesRepository: PreferencesStore): BaseLoader<LoginResponse>(), RetrofitManager.Callback<ServiceResponse> {

    override fun onValue(response: ServiceResponse) {
        // Any payload that is neither a Map nor a String falls through the when, and no callback
        // is invoked.
        when (val body = response.output.entity.output) {
            is Map<*, *> -> {
                val bornDate = (body as Map<String, Any?>).getValue("born_date") as String
                sharedPreferencesRepository.editor.putString("bornDate", bornDate).apply()
                getCallback()?.onValue(LoginResponse())
            }
            is String -> {
                // the service's result code selects the error code
                getCallback()?.onError(ErrorDataEntity(
                    when (response.output.entity.result[1]) {
                        // result[1] is matched against Double literals and result[2] supplies the
                        // message. For example, 501.0 yields error code 12, 11.0 yields 2, and any
                        // other value yields 0.
                        11.0 -> 2
                        501.0 -> 12
                        else -> 0
                    }, response.output.entity.result[2] as String
                ))
            }
        }
    }
    override fun onError(error: ErrorDataEntity) {
        getCallback()?.onError(error)
    }

    /**
     * Built with this repository as its callback, so responses it handles arrive in onValue or
     * onError above.
     */
    val resultHolder: RetrofitManager<ServiceResponse> = RetrofitManager(this)
}
