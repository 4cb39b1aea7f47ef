/*
 * Turns section route data entities into business entities. The string routes are copied
 * unchanged, while the nested news ad list is rebuilt: each news item becomes a NewsBusinessEntity
 * whose sizes are converted one by one.
 */
package app.business

import app.data.entity.AdSizeDataEntity
import app.data.entity.NewsDto
import app.data.entity.SectionRouteDataEntity
import java.util.ArrayList

data class SectionRouteBusinessEntity(
		val home: String = "",
		val music: String = "",
		val news: ArrayList<NewsBusinessEntity> = ArrayList<NewsBusinessEntity>(),
		val player: String = "",
		val podcast: String = "",
		val video: String = "") {

	companion object SectionRouteMapper {

		fun build(list: List<SectionRouteDataEntity>): List<SectionRouteBusinessEntity> = list.map { d -> build(d) }

		private fun buildNews(s: NewsDto): NewsBusinessEntity {
			val list = ArrayList<SizeBusinessEntity>()
			s.size.forEach { a -> list.add(buildSize(a)) }
			return NewsBusinessEntity(s.adunit, s.position, list, s.type)
		}

		/**
		 * Passes height first and width second, so this must stay in line with
		 * SizeBusinessEntity's parameter order.
		 */
		private fun buildSize(a: AdSizeDataEntity): SizeBusinessEntity = SizeBusinessEntity(a.height, a.width)

		fun build(d: SectionRouteDataEntity): SectionRouteBusinessEntity {
			// A new ArrayList is filled because the news field is typed as ArrayList, and an empty
			// source gives an empty list.
			val list = ArrayList<NewsBusinessEntity>()
			d.news.forEach { s -> list.add(buildNews(s)) }
			return SectionRouteBusinessEntity(d.home, d.music, list, d.player, d.podcast, d.video)
		}
	}
}
