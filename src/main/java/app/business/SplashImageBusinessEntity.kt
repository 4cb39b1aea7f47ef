/*
 * Wraps a splash image data entity's photo URL in a business entity, with no list overload.
 */
package app.business

import app.data.entity.SplashImageDataEntity

data class SplashImageBusinessEntity (val photoUrl: String) {

    companion object SplashImageMapper {

        fun build(d: SplashImageDataEntity): SplashImageBusinessEntity {
            return SplashImageBusinessEntity(d.photoUrl)
        }

    }
}
