package callbacks

import okhttp3.Interceptor
import okhttp3.Response

/** Lets OkHttp's disk cache keep images for a day whatever the image server's headers say. */
class ImageCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request()).newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=86400")
            .build()
}
