package playback

/** One way to reach a live signal: a Triton mount, or a plain URL. */
data class StreamUrl(val mount: String, val url: String) {
    constructor(url: String, priority: Int) : this("", url)
}
