package adsize

/** One banner size (dp) and the bid slot that sells it; an empty [slotId] is not bid on. */
class AdSizeConfig(val slotId: String?, val width: Int, val height: Int)
