/*
 * Maps sticky ad data entities to business entities, one element at a time for lists.
 */
package app.business

import app.data.entity.StickyDataEntity
import com.nordetor.radio.presentation.entities.AdvertisementSizeEntity

/**
 * Only stickySize is a var, so the size list can be replaced after mapping.
 */
class StickyAdBusinessEntity(val sticky: String = "",
                             var stickySize: List<AdvertisementSizeEntity> = listOf()
) {

	companion object StickyAdMapper {

		fun build(list: List<StickyDataEntity>): List<StickyAdBusinessEntity> = list.map { d -> build(d) }

		fun build(d: StickyDataEntity): StickyAdBusinessEntity = StickyAdBusinessEntity(
				d.sticky,
				d.stickySize
		)
	}
}
