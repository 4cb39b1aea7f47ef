/*
 * A suspending call that fetches the stored URL through the repository's SplashApi service.
 */
package splash

import okhttp3.ResponseBody
import retrofit2.Response

class SplashConfirmContinuation(
    val repository: SplashRepository,
    val url: String,
) {
    suspend operator fun invoke(): Response<ResponseBody> {
        return repository.service.fetch(url)
    }
}
