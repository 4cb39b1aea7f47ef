package content

/** A related news item of an article, as its rows hand it to the news callback. */
typealias NewsItem = app.data.entity.RelatedNewsEntity
