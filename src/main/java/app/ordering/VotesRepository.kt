package app.ordering

import app.business.ContentError
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

/** Where the user's votes are kept: the document users/<userId>/profile. */
class VotesRemoteDataSource(val database: FirebaseFirestore, val userRepository: UserPreferences) {
    fun profile() = database.document("users/" + userRepository.getUserId() + "/profile")
}

/**
 * While listening, hands the observer the "votes" field of the user's profile document (day key to
 * voted positions) each time it changes; a missing field gives an empty map.
 */
class VotesRepository(val remoteDataSource: VotesRemoteDataSource) : Observable<HashMap<String, List<String>>>() {

    private var registration: ListenerRegistration? = null

    fun setListener(observer: Observable.Observer<in HashMap<String, List<String>>>) { this.observer = observer }

    fun removeListener() { observer = null }

    fun startListening() {
        registration?.remove()
        registration = remoteDataSource.profile().addSnapshotListener { snapshot, error ->
            if (error != null) observer?.onError(ContentError(message = error.message ?: "")) else observer?.onValue(votes(snapshot))
        }
    }

    fun stopListening() {
        registration?.remove()
        registration = null
    }

    private fun votes(snapshot: DocumentSnapshot?) = HashMap<String, List<String>>().also { votes ->
        (snapshot?.get("votes") as? Map<*, *>)?.forEach { (day, positions) ->
            votes[day.toString()] = (positions as? List<*>).orEmpty().mapTo(ArrayList()) { it.toString() }
        }
    }
}
