/*
 * Caches the profile and fans it out. Each snapshot becomes a ProfileDataEntity, is serialized
 * with Gson into the "profileData" preference and is then handed to every registered
 * ValueCallback. On error an empty profile takes the same path, so callbacks only ever get
 * onValue.
 */
package app.radio

import app.concurrent.SynchronizedList
import app.data.entity.ErrorDataEntity
import app.data.entity.ProfileDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean

class ProfileLoader constructor(private val preferences: PreferencesStore, private val reference: ProfileReference) : BaseLoader<ProfileDataEntity>(), DataListener.DataCallback {

    private var listener: DataListener? = null
    private val started: AtomicBoolean
    /**
     * Callbacks are iterated with forEachSynchronized, so delivery runs while the list is held
     * synchronized.
     */
    private val callbacks: SynchronizedList<ValueCallback<ProfileDataEntity?>>

    override fun onValue(data: DataSnapshot) {
        val profile = data.getValue(ProfileDataEntity::class.java)!!
        val model = Gson().toJson(profile)
        preferences.editor.putString("profileData", model).apply()
        // The write is queued before any callback runs, and all callbacks get the same profile
        // instance.
        callbacks.forEachSynchronized { callback -> callback.onValue(profile) }
    }

    override fun onError(error: ErrorDataEntity) {
        // On error an empty profile is stored and delivered instead
        val profile = ProfileDataEntity()
        val model = Gson().toJson(profile)
        preferences.editor.putString("profileData", model).apply()
        // The original error never reaches the callbacks.
        callbacks.forEachSynchronized { callback -> callback.onValue(profile) }
    }

    init {
        started = AtomicBoolean(false)
        callbacks = SynchronizedList(this)
    }
}
