package mapper

import mk.SplashConfig
import splash.SplashData

/** Turns the stored splash settings into what the splash screen shows. */
object SplashMapper {
    fun build(data: SplashConfig) = SplashData(data.image, data.confirmation)
}
