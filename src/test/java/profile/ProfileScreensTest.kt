/*
 * Runs the profile tab's screens inside the small Host activity. Host adds a NavHostFragment for
 * the graph passed in its intent and records the MyData action. Helpers sign a user in through the
 * preferences, idle the main looper, and find a clickable row by its visible text. Each test seeds
 * the in-memory profile store or preferences, opens a graph and acts on a screen. It then checks
 * the nav destination, a started intent, a dialog, a saved setting or the push channel's tags.
 * Koin is stopped after each test and a global flag is reset.
 */
package profile

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.base.FavouritesManager
import app.database.ProfileReference
import app.ordering.UserPreferences
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.profile.mydata.MyDataFragment
import com.nordetor.radio.presentation.profile.mydata.useravatar.AvatarUpdateState
import com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarActivity
import com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarFragment
import com.prisaradio.replicapp.m80.R
import io.didomi.sdk.Didomi
import media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The profile tab's screens in a host that plays HomeActivity's part: one nav graph of the tab. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    /**
     * Implements MyDataActionListener, so the MyData screen's action sets avatarOpened, which the
     * avatar test reads.
     */
    class Host : AppCompatActivity(), MyDataFragment.MyDataActionListener {
        var avatarOpened = false
        override fun onMyDataAction() { avatarOpened = true }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the fragment views inflate with the app's
            // theme attributes.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.nav_host_fragment })
            // commitNow adds the nav host synchronously, so nav and shown can be used as soon as
            // setup returns.
            supportFragmentManager.beginTransaction()
                .add(R.id.nav_host_fragment, NavHostFragment.create(intent.getIntExtra("graph", 0))).commitNow()
        }
        /**
         * Both getters assume that the nav host is the first fragment in the activity, as onCreate
         * adds it.
         */
        val nav get() = (supportFragmentManager.fragments.first() as NavHostFragment).navController
        val shown: Fragment get() = supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment!!
    }

    @After
    fun stop() { stopKoin(); androidx.lifecycle.b1_2.f = false }

    private val koin get() = GlobalContext.get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun open(graph: Int): Host {
        val intent = Intent(RuntimeEnvironment.getApplication(), Host::class.java).putExtra("graph", graph)
        // Idled after setup so the start destination's posted work is done before the test reads
        // its views.
        return Robolectric.buildActivity(Host::class.java, intent).setup().get().also { idle() }
    }
    private fun signIn() {
        koin.get<UserPreferences>().setLogged(true)
        // commit writes before it returns, so screens opened afterwards read the user name Ann and
        // country position "0".
        koin.get<PreferencesStore>().editor.putString("userName", "Ann").putString("countryPosition", "0").commit()
    }
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
    /**
     * Takes the first laid-out child whose texts include text, then returns the first view under
     * it that has a click listener. first throws if no child shows the text, and !! fails if
     * nothing under it is clickable.
     */
    private fun row(list: RecyclerView, text: String): View =
        clickable((0 until list.childCount).map { list.getChildAt(it) }.first { v -> texts(v).contains(text) })!!
    /**
     * Depth first: returns the view itself if it has a listener, otherwise the first descendant
     * that does, otherwise null.
     */
    private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
    /**
     * Collects the text of every TextView under v in child order. Other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun profileShowsTheUserAndMyMusicListsTheFavouriteSongs() {
        signIn()
        // The favourites list is assigned directly, so the my music list shows Song A without any
        // loading.
        koin.get<FavouritesManager>().audios = mutableListOf(MediaItem.AudioItem(titleItem = "Song A", titlePrincipal = "Singer"))
        val host = open(R.xml.profile_graph)
        val root = host.shown.requireView()
        assertEquals("Ann", root.find<TextView>(R.id.tvUserName).text.toString())
        val songs = root.find<ExpandableListView>(R.id.evMyMusicList)
        assertTrue(texts(songs).contains("Song A"))
        root.find<View>(R.id.clMyDataHeader).performClick()
        idle()
        assertEquals(R.id.myDataFragment, host.nav.currentDestination!!.id)
    }

    @Test
    fun tenTapsOnTheAvatarShowTheVersionAndTheSelectorOpensTheAvatarScreen() {
        signIn()
        val host = open(R.xml.profile_graph)
        // Goes straight to MyData with an empty Bundle instead of through the header click.
        host.nav.navigate(R.id.myDataFragment, Bundle())
        idle()
        val avatar = host.shown.requireView().find<View>(R.id.ivAvatarMyData)
        // Ten taps in a row bring up the dialog checked below, whose message must read "1.0.0
        // build 1".
        repeat(10) { avatar.performClick() }
        idle()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("1.0.0 build 1", shadowOf(dialog).message.toString())
        // btnSelector has to reach the host's onMyDataAction, which sets avatarOpened.
        host.shown.requireView().find<View>(R.id.btnSelector).performClick()
        idle()
        assertTrue(host.avatarOpened)
    }

    @Test
    fun passwordRowOpensTheAccountPageInTheBrowser() {
        signIn()
        koin.get<PreferencesStore>().saveEmail("a@b.c")
        // The countries entry is keyed "0", matching the countryPosition that signIn stores. It
        // supplies the profileUrl that the link must open.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":{"0":{"profileUrl":"https://account.example/p"}}}}}""")
        val host = open(R.xml.personal_data_graph)
        val list = host.shown.requireView().find<RecyclerView>(R.id.rvMyDataList)
        row(list, host.getString(R.string.profile_change_password_button)).performClick()
        idle()
        assertEquals(R.id.passwordChangeFragment, host.nav.currentDestination!!.id)
        val text = host.shown.requireView().find<TextView>(R.id.tvPassword).text as Spanned
        assertEquals("Para cambiar tu contraseña visita la página de tu cuenta", text.toString())
        // single() requires exactly one clickable span in the text. It is invoked directly with a
        // fresh View.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(View(host))
        idle()
        // The browser intent is read from the application's queue of started activities.
        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://account.example/p", browser.dataString)
    }

    @Test
    fun loggedOutSettingsCookiesRowOpensTheConsentPreferencesAndTheLoginRowOpensLogin() {
        // No user is signed in here, so the settings list offers the login row tapped below.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"constants":{"didomiEnabled":true}}}""")
        val host = open(R.xml.preferences_graph)
        val list = host.shown.requireView().find<RecyclerView>(R.id.rvPreferencesList)
        row(list, host.getString(R.string.profile_cookies_config)).performClick()
        idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(Didomi.getInstance().currentUserStatus.consentString.isNotEmpty()) // the choice is recorded
        row(list, host.getString(R.string.profile_login)).performClick()
        idle()
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TASK, tested with a bitwise and.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun autoplaySwitchKeepsItsValueWhenAnotherSwitchRebuildsTheList() {
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"constants":{"didomiEnabled":false}}}""")
        val host = open(R.xml.preferences_graph)
        // Finds the list and the row again on every call, because toggling a switch rebuilds the
        // list and an older row view may be reused. Each row's switch has the id swWifiConection,
        // whatever its label.
        fun switch(text: Int): android.widget.CompoundButton {
            val list = host.shown.requireView().find<RecyclerView>(R.id.rvPreferencesList)
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(host.getString(text)) }.find(R.id.swWifiConection)
        }
        // The wanted value is the opposite of the current one, so the test holds whichever default
        // autoplay has.
        val autoplay = !switch(R.string.profile_label_autoplay).isChecked
        switch(R.string.profile_label_autoplay).isChecked = autoplay
        // Toggling the wifi switch rebuilds the list, and autoplay must still read the value set
        // just above.
        switch(R.string.profile_listenonwifi_button).isChecked = true
        idle()
        assertEquals(autoplay, switch(R.string.profile_label_autoplay).isChecked)
    }

    @Test
    fun downloadSpacePickIsSaved() {
        val host = open(R.xml.preferences_graph)
        host.nav.navigate(R.id.spaceFragment, Bundle())
        idle()
        val list = host.shown.requireView().find<RecyclerView>(R.id.rvLansaTraList)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // The 1 GB row is picked, then the dialog's select button is found from the screen's root
        // view.
        row(list, "1 GB").performClick()
        host.shown.requireView().rootView.find<View>(R.id.bMaximumSizeDialogSelect).performClick()
        // The sleep and idle let the pick be saved before MemoryConfig reads it back. 1024 * 1024
        // * 1024 = 1073741824 bytes.
        Thread.sleep(300); idle()
        assertEquals(1024L * 1024 * 1024, config.MemoryConfig(koin.get()).getMaxSize())
    }

    @Test
    fun notificationTopicsShowTheFollowedOnesAndASwitchFollowsATopic() {
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").commit()
        // The countries entry "0" matches countryPosition "0" and lists News before Music, which
        // fixes the order of the switches.
        koin.get<ProfileReference>(named("firebase_database")).repo.load(
            """{"settings":{"constants":{"didomiEnabled":false},"brand":{"countries":{"0":{"notifications":[{"name":"News","tag":"news"},{"name":"Music","tag":"music"}]}}}}}""")
        // The push library is taken off only if it is not already flying, since its instance lasts
        // for the whole test process.
        if (!com.urbanairship.UAirship.isFlying) com.urbanairship.Autopilot.automaticTakeOff(RuntimeEnvironment.getApplication())
        // Only music is followed before the page opens, so the switches read News off and Music
        // on.
        app.settings.NotificationSettings.setTags(setOf("music"))
        val switches = openSwitchPage(R.string.profile_notifications, R.id.notificationsFragment)
        assertEquals(listOf(false, true), switches.map { it.isChecked })
        switches[0].isChecked = true
        // Checking News must add its tag to the channel and keep music.
        assertEquals(setOf("music", "news"), com.urbanairship.UAirship.shared().channel.tags)
    }

    @Test
    fun anAlbumPhotoBecomesTheAvatarOfTheProfile() {
        signIn()
        koin.get<PreferencesStore>().editor.putString("userId", "u1").commit()
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted here. The next test checks that the picker also opens without
        // it.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(UserAvatarActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.userAvatarContainer) as UserAvatarFragment
        fragment.requireView().find<View>(R.id.btnAlbum).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = android.net.Uri.parse("content://photos/1")
        // The shadow content resolver serves three bytes for the picked URI. The avatar expected
        // below is the text the app derives from them.
        shadowOf(app.contentResolver).registerInputStream(photo, java.io.ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        // Delivers RESULT_OK with the photo URI as the answer to the picker intent that was
        // started.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(photo))
        idle()
        assertEquals(AvatarUpdateState.UpdateAvatar("AQID"), fragment.viewModel.stateLiveData.value)
        // MyDataViewModel, fetched from Koin afterwards, must expose the same avatar, so the
        // change is visible beyond the avatar screen.
        val myData = koin.get<com.nordetor.radio.presentation.profile.mydata.MyDataViewModel>()
        idle()
        assertEquals("AQID", (myData.stateLiveData.value as com.nordetor.radio.presentation.profile.mydata.MyDataState.Avatar).avatar)
    }

    @Test
    fun theAlbumButtonOpensThePickerWithoutTheStoragePermission() {
        val activity = Robolectric.buildActivity(UserAvatarActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.userAvatarContainer) as UserAvatarFragment
        fragment.requireView().find<View>(R.id.btnAlbum).performClick()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult?.intent?.action)
    }

    @Test
    fun newslettersShowTheProfilesChoicesAndACheckIsWrittenBack() {
        signIn()
        koin.get<PreferencesStore>().editor.putString("userId", "u1").commit()
        val db = koin.get<ProfileReference>(named("firebase_database"))
        // The seed puts Weekly at index 0 with false and Daily at index 1 with true. It lives
        // under the userId u1 stored just above.
        db.repo.load("""{"settings":{"constants":{"didomiEnabled":false}},"users":{"u1":{"profile":{"newsletter":[{"name":"Weekly","value":false},{"name":"Daily","value":true}]}}}}""")
        // Set before the page opens. stop() sets it back to false.
        androidx.lifecycle.b1_2.f = true
        val switches = openSwitchPage(R.string.profile_newsletter, R.id.newsletterFragment)
        assertEquals(listOf(false, true), switches.map { it.isChecked })
        switches[0].isChecked = true
        idle()
        // The store is read at index 0, Weekly, which was false in the seed and must now hold
        // true.
        assertEquals("true", db.repo.get(db.child("users/u1/profile/newsletter/0/value").path).toString())
    }

    /** Opens settings, taps the row titled [rowText], checks the page [page] opened and returns its switches. */
    private fun openSwitchPage(rowText: Int, page: Int): List<android.widget.CompoundButton> {
        val host = open(R.xml.preferences_graph)
        row(host.shown.requireView().find(R.id.rvPreferencesList), host.getString(rowText)).performClick()
        idle()
        assertEquals(page, host.nav.currentDestination!!.id)
        val list = host.shown.requireView().find<RecyclerView>(R.id.rvPreferencesList)
        // Laid out so each row has a child view. The returned switches follow the list's child
        // order.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).find(R.id.swWifiConection) }
    }
}
