package news

/** A related news item of an article (id, news id, image, title). */
typealias NewsItem = app.data.entity.RelatedNewsEntity
