package com.nordetor.radio.presentation.common.platform.linking.success

import analytics2.AnalyticsTracker
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.radio.PreferencesStore
import com.prisaradio.replicapp.m80.R
import di.appModule
import di.dataModule
import di.viewModelModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlatformLinkinSuccessFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun sheetNamesThePlatformAndCloseDismissesIt() {
        val app = RuntimeEnvironment.getApplication()
        val analytics = module { single { AnalyticsTracker(PreferencesStore(app.getSharedPreferences("test", 0)), app) } }
        startKoin {
            androidContext(app)
            modules(listOf(appModule, dataModule, viewModelModule, analytics))
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val sheet = PlatformLinkinSuccessFragment(PlatformLinkinSuccessViewEntry.Success("Apple Music", R.drawable.group_4))
        sheet.show(activity.supportFragmentManager, "success_platform_linking")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.modal_link_ok_title, "Apple Music"), sheet.binding!!.titleTv.text.toString())
        sheet.binding!!.closeIv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
    }
}
