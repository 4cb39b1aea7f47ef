/*
 * Turns a data response into a ValidatedDataEntity for the loader's callback and forwards errors
 * unchanged. When the response has no body, a default-constructed entity is substituted.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.ValidatedDataEntity
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken
import app.ordering.UserPreferences
import java.util.concurrent.atomic.AtomicBoolean

class ValidatedRequest(internal val reference: ProfileReference, internal val preferences: UserPreferences) : BaseLoader<ValidatedDataEntity>(), DataListener.DataCallback {

    internal var request: DataListener? = null
    private val loading = AtomicBoolean(false)

    override fun onValue(data: ResponseData) {
        // An absent body yields ValidatedDataEntity() rather than an error, so callers always
        // receive an entity for a delivered response.
        if (data.body() == null) {
            if (this.callback != null) {
                this.callback!!.onValue(ValidatedDataEntity())
            }
        } else if (this.callback != null) {
            // The response is parsed by class because ValidatedDataEntity is not a collection
            // type; !! throws on a null parse.
            this.callback!!.onValue((if (ValidatedDataEntity::class.java != ArrayList::class.java && ValidatedDataEntity::class.java != HashMap::class.java) data.parse(ValidatedDataEntity::class.java) else data.parse<ValidatedDataEntity>(ResponseTypeToken()))!!)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }

    internal class ResponseTypeToken : TypeToken<ValidatedDataEntity>()

}
