/*
 * Maps streaming signal data entities to business entities field for field, and the list overload
 * accepts null.
 */
package app.business

import app.data.entity.SignalsDataEntity
import java.util.ArrayList

data class SignalsBusinessEntity(val mount: String,
                                 val mountLd: Boolean,
                                 val priority: Int,
                                 val urlStreaming: String) {

    companion object SignalsMapper {

        fun build(list: List<SignalsDataEntity>?): List<SignalsBusinessEntity> {
            val list1 = ArrayList<SignalsBusinessEntity>()
            // The safe call skips the loop on a null input, so callers get an empty list instead
            // of null.
            list?.forEach { d -> list1.add(build(d)) }
            return list1
        }

        fun build(d: SignalsDataEntity): SignalsBusinessEntity {
            return SignalsBusinessEntity(
                    d.mount,
                    d.mountLd,
                    d.priority,
                    d.urlStreaming
            )
        }
    }
}
