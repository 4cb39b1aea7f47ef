package app.ui.privacy

/** The privacy policy dialog, under the name the shared click listeners use. */
typealias PrivacyDialogFragment = PrivacyPolicyFragment
