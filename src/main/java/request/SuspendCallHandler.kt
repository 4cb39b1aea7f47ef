/*
 * Runs a suspending Retrofit call and reports either the success body or an error text to a
 * ResultCallback.
 */
package request

import retrofit2.Response

/**
 * Helper for handling suspend calls with error handling.
 */
class SuspendCallHandler<T : Any>(val callback: ResultCallback<T>) {

    suspend fun execute(
        call: suspend () -> Response<out T?>,
    ) {
        try {
            val response = call()
            if (response.isSuccessful) {
                val data = response.body()
                // A successful response with a null body throws here and is reported as an error
                // by the catch below.
                callback.onValue(data!!)
            } else {
                callback.onError(response.message())
            }
        } catch (e: Exception) {
            // An exception without a message is reported as an empty string.
            callback.onError(e.localizedMessage ?: "")
        }
    }

    interface ResultCallback<T> {
        fun onValue(value: T)
        fun onError(error: String)
    }
}
