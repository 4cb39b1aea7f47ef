/*
 * Pairs a sticky value with its mutable list of advertisement sizes.
 */
package app.data.entity

import com.nordetor.radio.presentation.entities.AdvertisementSizeEntity

data class StickyDataEntity(
    val sticky: String = "",
    var stickySize: List<AdvertisementSizeEntity> = listOf()
)
