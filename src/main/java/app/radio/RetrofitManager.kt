/*
 * Runs one suspending Retrofit call and reports the body on a 2xx response, otherwise an
 * ErrorDataEntity with the HTTP code and message.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

class RetrofitManager<T>(private val callback: Callback<in T>) {

    interface Callback<T> {
        fun onError(error: ErrorDataEntity)

        fun onValue(data: T)
    }

    suspend fun fetch(call: suspend () -> Response<T>) {
        try {
            val response = call()
            val raw = response.raw()

            if (raw.isSuccessful) {
                callback.onValue(response.body()!!)
            } else {
                callback.onError(ErrorDataEntity(raw.code, raw.message))
            }
        } catch (e : CancellationException) {
            // This is rethrown so coroutine cancellation propagates instead of surfacing as an
            // error callback.
            throw e
        } catch (e : Exception) {
            // Any other failure is reported with code -1 and an empty message when none exists.
            // This includes a null body hitting !! and an exception thrown inside onValue.
            callback.onError(ErrorDataEntity(-1, e.localizedMessage ?: ""))
        }
    }
}
