package splash

import okhttp3.ResponseBody as e0_2
import retrofit2.Response as b0_2

class SplashConfirmContinuation(
    val repository: SplashRepository,
    val url: String,
) {
    /**
     * Returns the fetch result unchanged; any thrown error reaches the caller.
     */
    suspend operator fun invoke(): b0_2<e0_2> {
        return repository.service.fetch(url)
    }
}
