/*
 * Builds the business entity by converting the source data's home field through SongsData.build.
 */
package app.live.entity

import app.business.SongsData
import ixnevan.IxneVanData

data class IxneVanBusinessEntity(
    val home: List<SongsData>
) {
    companion object {
        fun build(d: IxneVanData) = IxneVanBusinessEntity(
            home = SongsData.build(d.home)
        )
    }
}
