package registration

import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.PreferencesStore
import app.radio.RetrofitManager
import model.LoginResponse
import model.ServiceResponse

/**
 * Sends a registration to the user service. A text output is a refusal whose service code
 * (10 lead, 11 pending activation, 12 user exists, 13/14 mail or password refused) is reported as is.
 */
class RegisterRepository(val service: RegisterApi, val sharedPrefs: PreferencesStore) : BaseLoader<LoginResponse>(),
    RetrofitManager.Callback<ServiceResponse> {

    val request = RetrofitManager(this)

    override fun onValue(data: ServiceResponse) {
        val result = data.output.entity.result
        if (data.output.entity.output is String)
            getCallback()?.onError(ErrorDataEntity((result.getOrNull(1) as? Number)?.toInt() ?: 0, result.getOrNull(2) as? String ?: ""))
        else getCallback()?.onValue(LoginResponse())
    }

    override fun onError(error: ErrorDataEntity) {
        getCallback()?.onError(error)
    }
}
