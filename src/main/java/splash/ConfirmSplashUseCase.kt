package splash

/** Calls the splash's confirmation URL, telling the server the splash was shown. */
class ConfirmSplashUseCase(private val repository: SplashRepository) {
    suspend operator fun invoke(url: String) = SplashConfirmContinuation(repository, url)()
}
