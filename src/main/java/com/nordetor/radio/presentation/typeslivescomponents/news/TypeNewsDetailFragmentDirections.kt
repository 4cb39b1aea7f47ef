/*
 * Builds the NavDirections for the news screen's two exits; each pairs an action id with its
 * entry, parcelled under "entryArg", the key TypeNewsDetailFragmentArgs reads.
 */
package com.nordetor.radio.presentation.typeslivescomponents.news

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R

/** Where the news screen goes: another news screen, or the video player; each carries "entryArg". */
internal object TypeNewsDetailFragmentDirections {
    /**
     * As a data class, two actions with the same id and entry compare equal.
     */
    private data class Action(private val id: Int, val entryArg: Parcelable) : NavDirections {
        override fun getActionId(): Int = id
        /**
         * Builds a fresh Bundle on each call.
         */
        override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entryArg) }
    }

    fun actionNavigationTypeNewsDetailFragment(entryArg: TypeNewsDetailViewEntry): NavDirections =
        Action(R.id.action_navigation_typeNewsDetailFragment, entryArg)

    fun actionMaximizedPlayerToVideoPlayer(entryArg: VideoPlayerViewEntry): NavDirections =
        Action(R.id.action_global_videoPlayerActivity, entryArg)
}
