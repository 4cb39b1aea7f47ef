/*
 * Keeps the signed-in user's saved playlists, videos, audios, podcasts and programs in memory,
 * rebuilds all five lists from each ContentResponse that contentListener receives, and writes a
 * list through FavouritesStore after each save or remove of its type. Adding goes through save,
 * which checks login and, for audios, videos and podcasts, a count limit from remote config;
 * removing goes through remove, which matches by id; toggleFavourite picks between them using
 * contains. Each actual add or removal sends one analytics event through trackFavourite and
 * notifies playlistEvent observers, while limit states go to viewEvent. The lists are plain
 * mutable lists shared by all these methods and replaced wholesale on each content update.
 */
package app.base

import analytics2.AnalyticsTracker
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.business.ContentError
import app.business.ContentResponse
import app.concurrent.SynchronizedList
import app.ordering.FavouritesStore
import app.ordering.Observable
import app.ordering.UserPreferences
import app.ui.login.LoginRationaleDialog
import config.RemoteConfigProvider
import content.ContentBuilder
import media.MediaItem

class FavouritesManager(
    private val favourites: FavouritesStore,
    private val analyticsManager: AnalyticsTracker,
    private val getSharedPreferences: UserPreferences,
    private val remoteConfig: RemoteConfigProvider) {

    /**
     * Only cleared in this class, on each content update; nothing here adds to it.
     */
    val pending: MutableList<MediaItem> = ArrayList()

    /**
     * contentListener swaps each list for a new instance, so a caller holding an earlier reference
     * keeps the old list, which has been emptied, not the new one.
     */
    var playlists = mutableListOf<MediaItem.PlaylistItem>()
    var videos = mutableListOf<MediaItem.VideoItem>()
    var audios = mutableListOf<MediaItem.AudioItem>()
    var podcasts = mutableListOf<MediaItem.PodcastItem>()
    var programs = mutableListOf<MediaItem.ProgramItem>()

    // Only audios, videos and podcasts count towards the save limit; the view is warned
    // when the next save reaches the limit minus the warning margin.
    private fun canSaveMore(): Boolean {
        // Read here and again below for the warning test. Example with limit 50 and warning margin
        // 5: a sum of 51 reports exceeded and 50 reports reached, and both refuse the save; a sum
        // of 44 gives 44 + 1 = 45 = 50 - 5, so the warning is shown and the save still goes ahead.
        val limit = remoteConfig.remoteConfig.getNumber("podcast_save_limit").toInt()
        val sum = audios.size + videos.size + podcasts.size
        if (sum > limit) {
            viewEvent.forEachSynchronized {
                it.showFavoriteLimitExceeded()
            }
            return false
        } else if (sum==limit) {
            viewEvent.forEachSynchronized {
                it.showFavoriteLimitReached()
            }
            return false
        } else if (sum + 1 == remoteConfig.remoteConfig.getNumber("podcast_save_limit").toInt() -
            remoteConfig.remoteConfig.getNumber("warning_save_limit").toInt()) {
            viewEvent.forEachSynchronized {
                it.showFavoriteLimitWarning()
            }
        }
        // Any sum below the limit allows the save, with or without the warning.
        return true
    }

    /**
     * contentListener decides which of these lists hears which content update; only playlistEvent
     * hears adds and removals.
     */
    val playlistEvent = SynchronizedList<FavouritesObserver>(this)
    val audioEvent = SynchronizedList<ProgressListener>(this)
    val videoEvent = SynchronizedList<TextListener>(this)
    val programEvent = SynchronizedList<ToggleListener>(this)
    val podcastEvent = SynchronizedList<ClickListener>(this)
    val contentEvent = SynchronizedList<ImageListener>(this)
    val viewEvent = SynchronizedList<FavouritesView>(this)
    /**
     * Alias of playlistEvent, so observers registered here also receive onFavouriteAdded and
     * onFavouriteRemoved.
     */
    val observers get() = playlistEvent
    /**
     * Exposes the same UserPreferences that save checks for login.
     */
    val sharedPrefs get() = getSharedPreferences

    val contentListener = object : Observable.Observer<ContentResponse> {
        // Errors are ignored, so the current lists stay as they were.
        override fun onError(data: ContentError) {}
        override fun onValue(data: ContentResponse) {
            // The old instances are emptied before being replaced, so any list handed to a
            // listener earlier ends up empty.
            videos.clear()
            audios.clear()
            playlists.clear()
            programs.clear()
            podcasts.clear()
            pending.clear()
            // Each section is copied into a new mutable list, and a missing section becomes an
            // empty one; each observer list is notified right after its assignment and before the
            // next section is set, so earlier listeners run while the later lists are still empty.
            val sharedContent = ContentBuilder.build(data)
            playlists = sharedContent.playlist?.toMutableList() ?: ArrayList()
            videoEvent.forEachSynchronized {
                it.onChanged(playlists)
            }
            audios = sharedContent.audios?.toMutableList() ?: ArrayList()
            audioEvent.forEachSynchronized {
                it.onChanged(audios)
            }
            videos = sharedContent.videos?.toMutableList() ?: ArrayList()
            programEvent.forEachSynchronized {
                it.onChanged(videos)
            }
            programs = sharedContent.programs?.toMutableList() ?: ArrayList()
            podcastEvent.forEachSynchronized {
                it.onChanged(programs)
            }
            podcasts = sharedContent.podscast?.toMutableList() ?: ArrayList()
            contentEvent.forEachSynchronized {
                it.onChanged(podcasts)
            }
        }
    }

    /**
     * Requires a logged-in user; otherwise nothing is saved, and a login dialog is shown only when
     * context is an AppCompatActivity, with a different first tag for programs. A null context or
     * any other Context shows nothing.
     */
    fun save(item: MediaItem, context: Context?) {
        if (getSharedPreferences.isLogged()) {
            when (item) {
                is MediaItem.VideoItem -> {
                    // contains is tested first, so a duplicate never triggers limit messages;
                    // canSaveMore runs only for new items and may show a warning even when it
                    // allows the save.
                    if (!contains(item) && canSaveMore()) {
                        videos.add(item)
                        trackFavourite(item, true)
                        playlistEvent.forEachSynchronized {
                            it.onFavouriteAdded()
                        }
                    }
                    // The list is written even when nothing was added, for instance on a duplicate
                    // or a refused save.
                    favourites.saveVideos(videos)
                }
                is MediaItem.AudioItem -> {
                    // An audio with an empty audioId is never added, since contains and remove
                    // both match audios by that id.
                    if (!contains(item) && item.audioId.length > 0 && canSaveMore()) {
                        audios.add(item)
                        trackFavourite(item, true)
                        playlistEvent.forEachSynchronized {
                            it.onFavouriteAdded()
                        }
                    }
                    favourites.saveAudios(audios)
                }
                is MediaItem.PodcastItem -> {
                    if (!contains(item) && canSaveMore()) {
                        podcasts.add(item)
                        trackFavourite(item, true)
                        item.titleItem
                        playlistEvent.forEachSynchronized {
                            it.onFavouriteAdded()
                        }
                    }
                    favourites.savePodcasts(podcasts)
                }
                is MediaItem.PlaylistItem -> {
                    // Playlists and programs skip canSaveMore, so they have no limit and never
                    // cause limit messages.
                    if (!contains(item)) {
                        playlists.add(item)
                        trackFavourite(item, true)
                        playlistEvent.forEachSynchronized {
                            it.onFavouriteAdded()
                        }
                    }
                    favourites.savePlaylists(playlists)
                }
                is MediaItem.ProgramItem -> {
                    if (!contains(item)) {
                        programs.add(item)
                        trackFavourite(item, true)
                        playlistEvent.forEachSynchronized {
                            it.onFavouriteAdded()
                        }
                    }
                    favourites.savePrograms(programs)
                }
                else -> {}
            }
        } else {
            (context as? AppCompatActivity)?.let { activity ->
                (if (item is MediaItem.ProgramItem) LoginRationaleDialog(analyticsManager.currentScreen, "SEG", "PERFILAPP")
                else LoginRationaleDialog(analyticsManager.currentScreen, "FAV", "PERFILAPP")).show(activity.supportFragmentManager, "")
            }
        }
    }

    /** Removes a saved item or saves a new one; returns whether the item is saved afterwards. */
    fun toggleFavourite(item: MediaItem, context: Context? = null): Boolean {
        // Without a logged-in user the call can at most show the login dialog, so the result is
        // false for an item not already saved.
        if (contains(item)) remove(item) else save(item, context)
        return contains(item)
    }

    /**
     * Unlike save, removal needs neither login nor a context.
     */
    fun remove(item: MediaItem) {
        when (item) {
            is MediaItem.VideoItem -> {
                // The stored element with the matching id is removed, not the argument itself, so
                // a different instance with the same id still removes the saved one; the analytics
                // event uses the argument's fields.
                videos.find { videoItem -> videoItem.idNordetor == item.idNordetor }?.let {
                videos.remove(it)
                trackFavourite(item, false)
                playlistEvent.forEachSynchronized {
                    it.onFavouriteRemoved()
                }}
                // Written back whether or not a match was found.
                favourites.saveVideos(videos)
            }
            is MediaItem.AudioItem -> {
                audios.find { audioItem -> audioItem.audioId== item.audioId}?.let {
                    audios.remove(it)
                    trackFavourite(item, false)
                    playlistEvent.forEachSynchronized {
                        it.onFavouriteRemoved()
                    }}
                favourites.saveAudios(audios)
            }
            is MediaItem.PodcastItem -> {
                podcasts.find { podcastItem -> podcastItem.idNordetor== item.idNordetor}?.let {
                    podcasts.remove(it)
                    trackFavourite(item, false)
                    playlistEvent.forEachSynchronized {
                        it.onFavouriteRemoved()
                    }}
                favourites.savePodcasts(podcasts)
            }
            is MediaItem.PlaylistItem -> {
                playlists.find { playlistItem -> playlistItem.idNordetor== item.idNordetor }?.let {
                    playlists.remove(it)
                    trackFavourite(item, false)
                    playlistEvent.forEachSynchronized {
                        it.onFavouriteRemoved()
                    }}
                favourites.savePlaylists(playlists)
            }
            is MediaItem.ProgramItem -> {
                programs.find { playlistItem -> playlistItem.idNordetor== item.idNordetor }?.let {
                    programs.remove(it)
                    trackFavourite(item, false)
                    playlistEvent.forEachSynchronized {
                        it.onFavouriteRemoved()
                    }}
                favourites.savePrograms(programs)
            }
            else -> {}
        }
    }

    /**
     * Audios are compared by audioId, as remove does; every other type by idNordetor. Any other
     * MediaItem subtype is never contained.
     */
    fun contains(item: MediaItem): Boolean {
        // Each branch is a linear scan of the matching list.
        return when (item) {
            is MediaItem.AudioItem -> audios.find { audioItem -> audioItem.audioId== item.audioId}!=null
            is MediaItem.VideoItem -> videos.find { videoItem -> videoItem.idNordetor== item.idNordetor}!=null
            is MediaItem.PodcastItem -> podcasts.find { podcastItem -> podcastItem.idNordetor == item.idNordetor}!=null
            is MediaItem.PlaylistItem -> playlists.find { playlistItem -> playlistItem.idNordetor == item.idNordetor}!=null
            is MediaItem.ProgramItem -> programs.find { playlistItem -> playlistItem.idNordetor == item.idNordetor}!=null
            else -> false
        }
    }

    /**
     * Sends one "favorito" event. The reference id is audioId for audios and idNordetor for
     * everything else. Only programs and podcasts fill the program field, using their own title.
     */
    private fun trackFavourite(item: MediaItem, buttonValue: Boolean) {
        // All four stay empty for a MediaItem subtype outside the five handled ones, and the event
        // is still sent.
        var contenidomultimedia = ""
        var idreferenciamultimedia = ""
        var artistamultimedia = ""
        var programamultimedia = ""
        when (item) {
            is MediaItem.PlaylistItem -> {
                contenidomultimedia = item.titleItem
                idreferenciamultimedia = item.idNordetor
                artistamultimedia = item.titlePrincipal
                programamultimedia = ""
            }
            is MediaItem.AudioItem -> {
                contenidomultimedia = item.titleItem
                idreferenciamultimedia = item.audioId
                artistamultimedia = item.titlePrincipal
                programamultimedia = ""
            }
            is MediaItem.VideoItem -> {
                contenidomultimedia = item.titleItem
                idreferenciamultimedia = item.idNordetor
                artistamultimedia = item.titlePrincipal
                programamultimedia = ""
            }
            is MediaItem.ProgramItem -> {
                contenidomultimedia = item.titleItem
                idreferenciamultimedia = item.idNordetor
                artistamultimedia = item.titlePrincipal
                programamultimedia = item.titleItem
            }
            is MediaItem.PodcastItem -> {
                contenidomultimedia = item.titleItem
                idreferenciamultimedia = item.idNordetor
                artistamultimedia = item.titlePrincipal
                programamultimedia = item.titleItem
            }
            else -> {}
        }
        val params = analyticsManager.buildBaseParams("favorito")
        // The program field always gets filterProgram of an empty string, whatever the item.
        params.put("nordetor.programa", analyticsManager.filterProgram(""))
        params.put("nordetor.contenidomultimedia", contenidomultimedia)
        params.put("nordetor.reproduccionmultimedia", "")
        // Podcasts are reported with the same type value as audios.
        params.put("nordetor.tipomultimedia", when (item) {
            is MediaItem.PlaylistItem -> "playlist"
            is MediaItem.AudioItem -> "audio"
            is MediaItem.VideoItem -> "video"
            is MediaItem.PodcastItem -> "audio"
            is MediaItem.ProgramItem -> "programa"
            else -> ""
        })
        params.put("nordetor.idreferenciamultimedia", idreferenciamultimedia)
        params.put("nordetor.artistamultimedia",artistamultimedia )
        params.put("nordetor.albummultimedia", "No disponible")
        params.put("nordetor.programamultimedia", programamultimedia)
        // True for an add from save, false for a removal from remove.
        params.put("nordetor.valorboton", buttonValue)

        // Sent through the class-level sendEvent, not through the injected analyticsManager
        // instance used for the params above.
        AnalyticsTracker.sendEvent("favorito", params)
    }
}
