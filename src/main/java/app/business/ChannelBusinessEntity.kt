package app.business

import app.data.entity.PreferenceItemDataEntity

/** One newsletter, notification topic or platform of a user's settings, and whether it is on. */
data class ChannelBusinessEntity(val name: String = "", val value: Boolean = false) {
    companion object {
        fun build(list: List<PreferenceItemDataEntity>): List<ChannelBusinessEntity> = list.map { ChannelBusinessEntity(it.name, it.value) }
    }
}
