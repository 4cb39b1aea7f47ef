/*
 * Saves the user's content to the realtime database and delivers its changes to one observer.
 * startListening attaches a DataListener to the user's content node. Each snapshot is read as a
 * ContentDataEntity, built into a LiveComponentsDataEntity and handed to the observer, and errors
 * are passed on as ContentError. Each save maps its items to stored entities and writes them under
 * a kind key through a new ChildUpdater. The user id is read on every call, so a change of user
 * takes effect at the next save or startListening.
 */
package app.ordering

import app.business.ContentError
import app.business.ContentResponse
import app.data.entity.ContentDataEntity
import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentItemDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference
import app.radio.ChildUpdater
import app.radio.DataListener
import media.MediaItem

/**
 * The user's saved content in the realtime database, at users/<userId>/profile/content: each save
 * writes one list there, and while listening every change reaches the observer as a ContentResponse.
 */
class FavouritesStore(private val reference: ProfileReference, private val preferences: UserPreferences) :
    Observable<ContentResponse>(), DataListener.DataCallback, ChildUpdater.UpdateCallback {

    /**
     * The one attached DataListener; null when not listening.
     */
    private var listener: DataListener? = null

    /**
     * The path is built from the current user id each time rather than once.
     */
    private fun content() = reference.child("users/" + preferences.getUserId() + "/profile/content")

    /**
     * There is only one observer: setting a new one replaces the previous one.
     */
    fun setListener(observer: Observable.Observer<ContentResponse>) { this.observer = observer }

    fun removeListener() { observer = null }

    fun startListening() {
        // The previous listener is detached first, so calling startListening twice leaves exactly
        // one listener attached.
        listener?.detach()
        listener = DataListener(content(), this).also { it.listen(false) }
    }

    fun stopListening() {
        listener?.detach()
        listener = null
    }

    /**
     * The keys differ in number: "playlist" and "podcast" are singular, while "audios", "videos"
     * and "programs" are plural.
     */
    fun saveAudios(items: List<MediaItem.AudioItem>) = save("audios", items)
    fun savePlaylists(items: List<MediaItem.PlaylistItem>) = save("playlist", items)
    fun saveVideos(items: List<MediaItem.VideoItem>) = save("videos", items)
    fun savePrograms(items: List<MediaItem.ProgramItem>) = save("programs", items)
    fun savePodcasts(items: List<MediaItem.PodcastItem>) = save("podcast", items)

    /**
     * This store is passed as the updater's callback, so completion comes back to onComplete.
     */
    private fun save(kind: String, items: List<MediaItem>) = ChildUpdater(content(), this).updateChild(items.map(::entry), kind)

    override fun onValue(data: DataSnapshot) {
        // A node with no value gives an empty ContentDataEntity, so the observer gets empty
        // content rather than nothing.
        observer?.onValue(LiveComponentsDataEntity.build(data.getValue(ContentDataEntity::class.java) ?: ContentDataEntity()))
    }

    /**
     * Nothing is delivered when no observer is set; the error is not kept for later.
     */
    override fun onError(error: ErrorDataEntity) {
        observer?.onError(ContentError.build(error))
    }

    /**
     * A finished save is not reported to the observer.
     */
    override fun onComplete() {}

    /** The stored form of an item, the reverse of MediaItem.build. */
    private fun entry(i: MediaItem) = when (i) {
        is MediaItem.AudioItem -> LiveComponentItemDataEntity(firebaseDestination = i.firebaseDestination, idAm = i.idAppleMusic,
            idNordetor = i.idNordetor, idS = i.idSpotify, origin = i.origin, title1 = i.titlePrincipal, title2 = i.titleItem,
            title3 = i.subtitle, typeVideo = i.typeVideo, urlAudio = i.urlAudio, urlImage = i.urlImg, urlVideo = i.urlVideo)
        is MediaItem.PlaylistItem -> LiveComponentItemDataEntity("", i.duration, i.firebaseDestination, i.idAppleMusic, i.idNordetor,
            i.idPlaylistSpotify, i.idSpotify, i.listPosition, i.origin, status = i.listStatus, time = i.time, title1 = i.titlePrincipal,
            title2 = i.titleItem, title3 = i.subtitle, typeItem = i.typeItem, typeVideo = i.typeVideo, urlAudio = i.urlAudio,
            urlImage = i.urlImg, urlVideo = i.urlVideo)
        is MediaItem.PodcastItem -> LiveComponentItemDataEntity(i.date, i.duration, i.firebaseDestination, i.idAppleMusic, i.idNordetor,
            idS = i.idSpotify, origin = i.origin, schedule = i.schedule, time = i.time, title1 = i.titlePrincipal, title2 = i.titleItem,
            title3 = i.subtitle, typeItem = i.typeItem, urlAudio = i.urlAudio, urlImage = i.urlImg, urlTfp = i.urlTfp)
        is MediaItem.ProgramItem -> LiveComponentItemDataEntity(i.date, "", i.firebaseDestination, i.idAppleMusic, i.idNordetor,
            idS = i.idSpotify, origin = i.origin, schedule = i.schedule, time = i.time, title1 = i.titlePrincipal, title2 = i.titleItem,
            title3 = i.subtitle, typeItem = i.typeItem, urlAudio = i.urlAudio, urlImage = i.urlImg, urlTfp = i.urlTfp)
        is MediaItem.VideoItem -> LiveComponentItemDataEntity(i.date, "", i.firebaseDestination, idNordetor = i.idNordetor,
            origin = i.origin, time = i.time, title1 = i.titlePrincipal, title2 = i.titleItem, title3 = i.subtitle,
            typeItem = i.typeItem, typeVideo = i.typeVideo, urlImage = i.urlImg, urlVideo = i.urlVideo)
        else -> LiveComponentItemDataEntity(title2 = i.titleItem, urlImage = i.urlImg)
    }
}
