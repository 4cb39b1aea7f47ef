/*
 * Describes a finished image load: the drawable, the request that produced it, the data source,
 * the memory and disk cache keys, and two flags.
 */
package image.request

import android.graphics.drawable.Drawable
import memory.MemoryCache
import source.DataSource

class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,

    val dataSource: DataSource,
    val memoryCacheKey: MemoryCache.Key?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean,
) : ImageResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false
        // dataSource is compared by identity while every other field uses equals, so two results
        // are equal only when they share the same DataSource instance.
        return drawable == other.drawable &&
            request == other.request &&
            dataSource === other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isSampled == other.isSampled &&
            isPlaceholderCached == other.isPlaceholderCached
    }

    /**
     * Mixes the same seven fields as equals with the usual 31 multiplier, using 0 for an absent
     * cache key.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
