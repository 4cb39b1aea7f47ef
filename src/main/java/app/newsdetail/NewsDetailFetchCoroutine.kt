/*
 * Fetches one news item's detail through the repository's service, adding the "bearer " prefix and
 * the fixed product id 2.
 */
package app.newsdetail

import com.nordetor.radio.data.entities.NewsDetailEntity
import retrofit2.Response

suspend fun newsDetailFetch(
    repository: NewsDetailRepository,
    auth: String,
    id: String
): Response<NewsDetailEntity> =
    repository.service.fetchNewsDetail("bearer $auth", "application/json", id, "2")
