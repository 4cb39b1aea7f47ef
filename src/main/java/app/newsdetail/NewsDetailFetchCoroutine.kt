package app.newsdetail

import com.nordetor.radio.data.entities.NewsDetailEntity
import px.b0_2

/**
 * Prefixes the token with "bearer " and always sends product id "2".
 */
suspend fun newsDetailFetch(
    repository: NewsDetailRepository,
    auth: String,
    id: String
): b0_2<NewsDetailEntity> =
    repository.service.fetchNewsDetail("bearer $auth", "application/json", id, "2")
