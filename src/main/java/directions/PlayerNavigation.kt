package directions

/** My Music to the video player: the same global action as VideoPlayerDirection. */
typealias PlayerNavigation = VideoPlayerDirection
