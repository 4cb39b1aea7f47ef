package app.business

/** The signed-in user's profile data shown in the profile screens. */
data class UserProfile(val alias: String = "", val avatar: String = "", val birthaydate: String = "", val email: String = "")
