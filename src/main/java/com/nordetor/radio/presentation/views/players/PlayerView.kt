package com.nordetor.radio.presentation.views.players

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.callbacks.PlayerViewCallback
import app.databinding.PlayerViewBinding
import app.views.ViewLookup
import com.prisaradio.replicapp.m80.R

class PlayerView : ConstraintLayout {

    private val minimizedFragment by lazy { MinimizedPlayerFragment() }
    private val maximizedFragment by lazy { MaximizedPlayerFragment() }

    /**
     * The layout is inflated with attachToRoot false and then added by hand, so its root is the
     * single child of this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.player_view, this, false)
        addView(view)
        // Find the included layouts
        val maxPlayerContent = ViewLookup.findChildViewById(R.id.maxPlayerContent, view) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.maxPlayerContent)
            )
        val minPlayerContent = ViewLookup.findChildViewById(R.id.minPlayerContent, view) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.minPlayerContent)
            )
        // The root of player_view must be a ConstraintLayout, or this cast throws.
        binding = PlayerViewBinding.bind(view)

        // When the context is not an AppCompatActivity, no player fragments are added.
        val mainActivity = context as? AppCompatActivity

        // Check if fragment added
        if (mainActivity != null && mainActivity.supportFragmentManager.findFragmentByTag(MAX_PLAYER_FRAGMENT) == null) {
            // commit is asynchronous, so the fragment is attached later, not before this
            // constructor returns.
            mainActivity.supportFragmentManager.commit {
                add(R.id.maxPlayerContent, maximizedPlayerFragment, MAX_PLAYER_FRAGMENT)
            }
        }

        // Check if fragment added
        if (mainActivity != null && mainActivity.supportFragmentManager.findFragmentByTag(MIN_PLAYER_FRAGMENT) == null) {
            mainActivity.supportFragmentManager.commit {
                add(R.id.minPlayerContent, minimizedPlayerFragment, MIN_PLAYER_FRAGMENT)
            }
        }
    }

    private val minimizedPlayerFragment: Fragment get() = minimizedFragment
    private val maximizedPlayerFragment: Fragment get() = maximizedFragment

    private lateinit var binding: PlayerViewBinding

    var callback: PlayerViewCallback? = null

    enum class PlayerAction {
        PLAY, PAUSE
    }

    companion object {
        const val MAX_PLAYER_FRAGMENT = "max_player_fragment"
        const val MIN_PLAYER_FRAGMENT = "min_player_fragment"
    }
}
