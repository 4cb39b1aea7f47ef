package util

/** The hash step of the navigation directions: (hash + 31) * 31 + actionId, written as combine(hash, 31, 31, actionId). */
object HashUtil {
    @JvmStatic
    fun combine(hash: Int, add: Int, multiplier: Int, actionId: Int): Int = (hash + add) * multiplier + actionId
}
