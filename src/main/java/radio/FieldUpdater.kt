package radio

import app.ordering.VotesRemoteDataSource
import com.google.firebase.firestore.DocumentReference

/** Writes one field of a user document in the cloud document store. */
class FieldUpdater(private val reference: DocumentReference, val source: VotesRemoteDataSource) {
    fun update(value: Any, field: String) = reference.update(field, value)
}
