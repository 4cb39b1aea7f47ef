/*
 * Builds the player for AppleMusicPlayer on its first access. It creates the shared p6.b_2
 * instance if it is missing and stores the configured developer token and the saved user token
 * through its a field. It then creates o6.b_2 with a main-looper handler, sends it message 6 and
 * adds the service to its e list before returning it.
 */
package app.players.applemusic

import android.os.Handler
import android.os.Looper
import config.AppleMusicConfig

class MediaControllerInitializer(val service: AppleMusicPlayer) : () -> o6.a_2 {
    override fun invoke(): o6.a_2 {
        val context = service.context ?: throw NullPointerException("context cannot be null")
        val tokenProvider = service.tokenProvider ?: throw NullPointerException("tokenProvider cannot be null")
        val handler = Handler(Looper.getMainLooper())
        if (p6.b_2.b == null) {
            synchronized(p6.b_2::class.java) {
                p6.b_2.b = p6.b_2(context.applicationContext)
            }
        }
        val tokenStore = p6.b_2.b
        val developerToken = AppleMusicConfig.developerToken
        k9.a_2.b(tokenStore.a, "developer-token", developerToken)
        // The user token is read once, when the player is first built.
        tokenStore.a.edit().putString("user-token", tokenProvider.preferences.appleMusicToken).apply()
        val controller = o6.b_2(context, handler)
        controller.c.obtainMessage(6, 0, 0)
            .sendToTarget()
        controller.e.add(service)
        return controller
    }
}
