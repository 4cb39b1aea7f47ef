/*
 * Fetches one video through the repository's API, sending the token as a header like "bearer abc".
 */
package app.videodetail

class FetchVideoInfoContinuation (private val repository: VideoInfoRepository, private val accessToken: String, private val videoId: String?) {
    suspend fun invokeSuspend() = repository.api.fetchVideos(auth = "bearer $accessToken", accept = "application/json", videoId)
}
