package deeplink

/**
 * The source of the audio named by an "audio?id=" deep link, which PlayDeeplinkContinuation turns
 * into podcast requests; HomeViewModel only holds it.
 */
class AudioDeeplink
