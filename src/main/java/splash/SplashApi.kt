package splash

import jw.e0_2
import px.b0_2
import rx.f_2
import rx.y_2

/**
 * The target URL is given on each call, not fixed here.
 */
interface SplashApi {

    @f_2
    suspend fun fetch(@y_2 url: String): b0_2<e0_2>
}
