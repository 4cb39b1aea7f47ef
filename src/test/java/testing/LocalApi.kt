package testing

import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** A local server the app's REST base URL (Koin property `api_base_url`) points at; Koin is stopped after each test. */
class LocalApi : ExternalResource() {
    val server = MockWebServer()

    override fun before() {
        server.start()
        GlobalContext.get().setProperty("api_base_url", server.url("/").toString())
    }

    override fun after() {
        stopKoin()
        server.shutdown()
    }
}
