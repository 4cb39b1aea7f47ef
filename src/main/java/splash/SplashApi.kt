package splash

import okhttp3.ResponseBody as e0_2
import retrofit2.Response as b0_2
import retrofit2.http.GET as f_2
import retrofit2.http.Url as y_2

/**
 * The target URL is given on each call, not fixed here.
 */
interface SplashApi {

    @f_2
    suspend fun fetch(@y_2 url: String): b0_2<e0_2>
}
