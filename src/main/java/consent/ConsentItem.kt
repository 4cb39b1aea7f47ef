package consent

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One privacy consent or opposition the user can accept: its id, its type ("consentimiento" or "oposicion"), text and state. */
@Parcelize
data class ConsentItem(
    val idAuto: String,
    val type: String,
    val text: String,
    val description: String = "",
    var selected: Boolean = false
) : Parcelable {
    val isSelected: Boolean get() = selected

    /** A consent as the service lists it. */
    data class PreferenceData(val idAuto: String = "", val type: String = "", val text: String = "", val description: String = "")

    companion object {
        @JvmName("buildFromData")
        fun build(data: List<PreferenceData>): List<ConsentItem> = data.map { ConsentItem(it.idAuto, it.type, it.text, it.description) }

        /** Items given as maps (idAuto, type, text, description) or as PreferenceData. */
        fun build(data: List<Any>): List<ConsentItem> = data.mapNotNull {
            when (it) {
                is PreferenceData -> ConsentItem(it.idAuto, it.type, it.text, it.description)
                is Map<*, *> -> ConsentItem("${it["idAuto"] ?: ""}", "${it["type"] ?: ""}", "${it["text"] ?: ""}", "${it["description"] ?: ""}")
                else -> null
            }
        }
    }
}
