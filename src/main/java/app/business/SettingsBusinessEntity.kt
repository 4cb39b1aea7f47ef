/*
 * Maps stored profile preferences into settings business entities. The numeric ids and wifi are
 * copied directly, and the three channel lists go through ChannelBusinessEntity.build. The avatar
 * list is handed on without a copy in this code.
 */
package app.business

import app.data.entity.PreferencesProfileDataEntity

/**
 * Unlike the data classes beside it, this is a plain class, so equality is by identity.
 */
class SettingsBusinessEntity(val countryId: Int = 0,
                             val radioStationId: Int = 0,
                             val newsletter: List<ChannelBusinessEntity> = listOf(),
                             val notifications: List<ChannelBusinessEntity> = listOf(),
                             val platforms: List<ChannelBusinessEntity> = listOf(),
                             val avatar: List<String> = listOf(),
                             val wifi: Int = 0
) {

    companion object SettingsMapper {

        fun build(list: List<PreferencesProfileDataEntity>): List<SettingsBusinessEntity> {
            val list2 = list.map { d -> build(d) }
            return list2
        }

        fun build(d: PreferencesProfileDataEntity): SettingsBusinessEntity {
            // Arguments are positional, so their order must match the constructor: countryId,
            // radioStationId, newsletter, notifications, platforms, avatar, wifi.
            return SettingsBusinessEntity(
                    d.countryId,
                    d.radioStationId,
                    ChannelBusinessEntity.build(d.newsletter),
                    ChannelBusinessEntity.build(d.notifications),
                    ChannelBusinessEntity.build(d.platforms),
                    d.avatar,
                    d.wifi
            )
        }
    }
}
