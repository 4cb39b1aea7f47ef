package adplayer

/** The ad and video events of the YouTube player, under the name the ad tracker uses. */
typealias AdPlayerListener = pq.AdPlayerListener
