/*
 * Trims the child items of each live component down to the item types its component type accepts,
 * then returns a new list holding only components of known types. The input entities are changed
 * in place, because each matching component gets a new items list. Unknown component types keep
 * their children in the input but are dropped from the result. For example, a "playlist" component
 * with audio, video and podcast items ends with audio and podcast, while a "banner" component is
 * left out.
 */
package analytics2

import app.data.entity.LiveComponentsDataEntity

object PlaylistFilter {
    fun filterPlaylists(data: List<LiveComponentsDataEntity>): ArrayList<LiveComponentsDataEntity> {
        for (item in data) {
            // A type that matches no branch, including "publicidad", leaves its items untouched.
            when (item.type) {
                "playlist" -> {
                    val filtered = item.items.filter {
                        it.typeItem == "playlist" || it.typeItem == "audio" || it.typeItem == "podcast"
                    }
                    item.items = filtered.toMutableList()
                }
                "playlistlos40" -> {
                    val filtered = item.items.filter {
                        it.typeItem == "playlistlos40" || it.typeItem == "audio" || it.typeItem == "podcast"
                    }
                    item.items = filtered.toMutableList()
                }
                "playlistpodcast" -> {
                    val filtered = item.items.filter {
                        // Podcast playlists are the only branch that also keeps "video" items.
                        it.typeItem == "playlistpodcast" || it.typeItem == "podcast" || it.typeItem == "video"
                    }
                    item.items = filtered.toMutableList()
                }
                "playlistvideo" -> {
                    val filtered = item.items.filter {
                        // Video playlists keep video items only, not nested "playlistvideo"
                        // entries.
                        it.typeItem == "video"
                    }
                    item.items = filtered.toMutableList()
                }
                "playlistdual" -> {
                    val filtered = item.items.filter {
                        it.typeItem == "playlistdual" || it.typeItem == "audio"
                    }
                    item.items = filtered.toMutableList()
                }
                "playlistduallos40" -> {
                    val filtered = item.items.filter {
                        it.typeItem == "playlistduallos40" || it.typeItem == "audio"
                    }
                    item.items = filtered.toMutableList()
                }
                "noticias" -> {
                    val filtered = item.items.filter {
                        it.typeItem == "noticias"
                    }
                    item.items = filtered.toMutableList()
                }
                "eventos" -> {
                    val filtered = item.items.filter {
                        it.typeItem == "eventos"
                    }
                    item.items = filtered.toMutableList()
                }
                "publicidad" -> { /* Do nothing for "publicidad" */ }
            }
        }
        // This second pass runs after all filtering, so the result holds the already trimmed
        // entities in their input order.
        val result = ArrayList<LiveComponentsDataEntity>()
        for (item in data) {
            // "publicidad" passes here even though it was never filtered, so ad components reach
            // the result with all their children.
            if (item.type in listOf("playlist", "playlistlos40", "playlistpodcast", "playlistvideo", "playlistdual", "playlistduallos40", "noticias", "publicidad", "eventos")) {
                result.add(item)
            }
        }
        return result
    }
}
