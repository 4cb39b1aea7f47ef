// Stand-in for the Compass reading-analytics SDK's user type (the SDK is not served).
package com.marfeel.compass.core.model.compass

sealed class UserType {
    object Anonymous : UserType()
    object Logged : UserType()
}
