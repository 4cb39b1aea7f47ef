// Stand-in for the stream-analytics SDK's options (not served): the content and app fields a view
// is reported with.
package config

class AnalyticsConfig {
    var station: String? = null
    var provider: String? = null
    var brand: String? = null
    var contentId: String? = null
    var contentTitle: String? = null
    var genre: String? = null
    var mediaType: String? = null
    var artist: String? = null
    var program: String? = null
    var source: String? = null
    var section: String? = null
    var appName: String? = null
    var app_version: String? = null
    var isLive: Boolean? = null
    var duration: Double? = null

    // The fields the video screen fills
    var accountCode: String? = null
    var contentChannel: String? = null
    var contentSeason: String? = null
    var contentType: String? = null
    var contentCategory: String? = null
    var appReleaseVersion: String? = null
    var contentDuration: Double? = null
    var contentCdn: String? = null
    var contentResource: String? = null
    var contentGenre: String? = null
    var contentRendition: String? = null
}
