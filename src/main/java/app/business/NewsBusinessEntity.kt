package app.business

/** An advert slot of the news list: ad unit, position among the news, sizes and kind. */
data class NewsBusinessEntity(val adunit: String, val position: Int, val sizes: List<SizeBusinessEntity>, val type: String)

data class SizeBusinessEntity(val height: Int, val width: Int)
