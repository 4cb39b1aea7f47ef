package loginentry

/** The login host tells its screens whether it was opened from the "create your account" rationale. */
interface LoginEntryProvider {
    fun isFromRationale(): Boolean
}
