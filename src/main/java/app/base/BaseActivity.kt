/*
 * Serves as a generic activity base that inflates a view binding, keeps compact windows in
 * portrait, and connects a view model's state and transition LiveData to hooks that subclasses can
 * override. onCreate runs in a fixed order: it binds and sets the content, sets the orientation,
 * registers the permission launcher, restores a saved Parcelable state into the view model, calls
 * onPreSetup, starts observing, and then calls onAfterSetup. States pass through renderState to
 * onStateChanged. Transitions pass through handleTransition to onTransition, which forwards them
 * to render when the activity is also a Renderer. A permission result goes to whichever callback
 * requestPermissions stored most recently.
 */
package app.base

import player.Renderer
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics2.AnalyticsTracker
import org.koin.android.ext.android.get
import androidx.viewbinding.ViewBinding
import delegate.ActivityDelegate
import navigation.Navigator
import windowmetrics.WindowMetricsCalculator
import windowsize.HeightSizeClass
import windowsize.WidthSizeClass

/**
 * B is the binding and VM the view model; STATE and TRANSITION are the values its state and
 * transition LiveData emit. The unchecked casts below depend on those LiveData really carrying
 * STATE and TRANSITION values.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseActivity<B : ViewBinding, VM : BaseViewModel<*, *>, STATE, TRANSITION> :
    AppCompatActivity(), PermissionRequester {

    private val activityDelegate by lazy {
        ActivityDelegate(this)
    }

    /**
     * Built on first access and shared by navigator and getHelper, so all three return the same
     * Navigator instance. The JvmName gives the property getter a separate JVM name so it does not
     * clash with the explicit getHelper() function.
     */
    @get:JvmName("helperValue")
    val helper by lazy {
        Navigator(this)
    }

    val navigator: Navigator get() = helper

    /**
     * Resolved from Koin on first read with no locking, so it is meant to be read from a single
     * thread; analyticsManager returns this same instance.
     */
    val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.NONE) { get() }

    val analyticsManager: AnalyticsTracker get() = analytics

    /**
     * Stays null until onCreate registers it, so a requestPermissions call made before that
     * launches nothing.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Holds the callback for the latest request only, so a second request made before the first
     * result arrives replaces the first caller's callback.
     */
    var resultCallback: (Map<String, Boolean>) -> Unit = NoopMapCallback
    /**
     * Default callback that discards the result map, so results that arrive with no stored
     * callback are ignored.
     */
    object NoopMapCallback : (Map<String, Boolean>) -> Unit {
        override fun invoke(p1: Map<String, Boolean>) {
        }
    }
    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    // Compact when either the width or the height size class is compact
    fun isCompactScreen(): Boolean {
        // Converts the window bounds from pixels to dp using the display density before
        // classifying each axis; for example, 1080 px at density 2.75 gives about 393 dp.
        val sizeClass = WindowMetricsCalculator.compute(this).bounds.let { bounds ->
           val width = Rect(bounds.left, bounds.top, bounds.right, bounds.bottom).width()
            val height =  Rect(bounds.left, bounds.top, bounds.right, bounds.bottom).height()
            val density = resources.displayMetrics.density
            val dpWidth = width / density
            val dpHeight = height / density
            val widthClass = WidthSizeClass.fromWidth(dpWidth)
            val heightClass = HeightSizeClass.fromHeight(dpHeight)
            (widthClass to heightClass)
        }
        return (sizeClass.first == WidthSizeClass.Compact || sizeClass.second == HeightSizeClass.Compact)
    }


    override fun requestPermissions(
        perms: Array<String>,
        callback: (Map<String, Boolean>) -> Unit
    ) {
        // The callback is stored before launching because the result lambda registered in onCreate
        // reads resultCallback when the result is delivered.
        this.resultCallback = callback
        permissionLauncher?.launch(perms)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createBindingInflater is called here, before the view model is observed, so the inflater
        // it returns must not depend on state that is set up later.
        binding = createBindingInflater().invoke(layoutInflater)
        setContentView(binding.root)
        // Compact windows are held in portrait; otherwise FULL_USER allows every orientation the
        // user's rotation setting permits.
        requestedOrientation = if (isCompactScreen()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        // Re-evaluates the orientation whenever the configuration changes
        (binding.root as ViewGroup).addView(object : View(this) {
            // This view only receives configuration changes that the activity handles without
            // being recreated; a recreated activity sets its orientation again in onCreate.
            override fun onConfigurationChanged(newConfig: Configuration?) {
                super.onConfigurationChanged(newConfig)
                this@BaseActivity.requestedOrientation = if (this@BaseActivity.isCompactScreen()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }}
        )

        // registerForActivityResult must be called before the activity is started, and onCreate
        // satisfies that.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results -> resultCallback(results) }

        if (savedInstanceState != null) {
            // Restores the value that onSaveInstanceState wrote under the "state" key and sets it
            // on the view model before observers attach, so the first render sees it. The cast
            // requires stateLiveData to be a MutableLiveData.
            val restoredState = savedInstanceState.getParcelable<Parcelable>("state")
            restoredState?.let { state ->
                getViewModel()?.let { (it.stateLiveData as MutableLiveData<Any?>).value = state }
            }
        }
        // onPreSetup runs after the restore and before observing starts, while onAfterSetup runs
        // once both observers are attached. Because the activity is the lifecycle owner, values
        // are delivered only once it is started, not inside onCreate.
        onPreSetup()
        (getViewModel()?.getState() as LiveData<Any?>?)?.observe(this) { renderState(it as STATE) }
        (getViewModel()?.transitionLiveData as LiveData<Any?>?)?.observe(this) { handleTransition(it as TRANSITION) }
        onAfterSetup()
    }

    /**
     * If this returns null, the activity skips the restore, observes nothing and saves no state.
     */
    abstract fun getViewModel(): VM?
    open fun onPreSetup(){}
    open fun onAfterSetup(){}

    /** Gets each state; by default hands it to onStateChanged. */
    open fun renderState(state: STATE) = onStateChanged(state)
    /**
     * Does nothing by default, so a subclass that does not override it ignores states.
     */
    open fun onStateChanged(state : STATE){}

    /** Gets each transition; by default hands it to onTransition. */
    open fun handleTransition(transition: TRANSITION) = onTransition(transition)
    /**
     * A transition is dropped when the activity is not a Renderer.
     */
    @Suppress("UNCHECKED_CAST")
    open fun onTransition(transition : TRANSITION){ (this as? Renderer<TRANSITION>)?.render(transition) }

    /**
     * Returns the function onCreate uses to build the binding from the activity's LayoutInflater.
     */
    abstract fun createBindingInflater(): (LayoutInflater) -> B

    fun getHelper() : Navigator = helper

    /**
     * State is saved only when the current value is Parcelable; otherwise nothing is written and
     * onCreate has nothing to restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (getViewModel()?.getState()?.value as? Parcelable)?.let {
            outState.putParcelable("state", it)
        }
    }

}
