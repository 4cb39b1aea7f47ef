package playback

/** Marks the start or end of an ad break; it carries no data. */
class CueEvent
