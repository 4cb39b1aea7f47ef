// Stand-in for the Airship push SDK's notification types, under the names this repo gives them
// (the SDK is not served).
package push

class ActionValue(private val value: String?) {
    fun getString(): String? = value
}

class PushMessage(val actions: Map<String, ActionValue>)

class PushNotificationInfo(val message: PushMessage)

class PushActionButtonInfo(val buttonId: String)

interface PushNotificationListener {
    fun onPushReceived(message: PushNotificationInfo)
    fun onNotificationOpened(notificationInfo: PushNotificationInfo): Boolean
    fun onNotificationActionStarted(message: PushNotificationInfo, actionId: PushActionButtonInfo)
    fun onNotificationActionFinished(message: PushNotificationInfo, actionId: PushActionButtonInfo)
    fun onNotificationDismissed(message: PushNotificationInfo)
}
