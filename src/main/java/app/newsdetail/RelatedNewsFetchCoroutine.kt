/*
 * Fetches related news for an id through the repository's service, leaving out one news id, with
 * bearer auth and product id 2.
 */
package app.newsdetail

import app.data.entity.RelatedNewsEntity
import retrofit2.Response

suspend fun relatedNewsFetch(
    repository: RelatedNewsRepository, auth: String,
    id: String, excludedNewsId: String

): Response<List<RelatedNewsEntity>> =
    repository.service.fetchRelatedNews("bearer $auth", "application/json", id, "2", excludedNewsId)
