/*
 * Exposes the generated binding's inflate function as a singleton through Kotlin delegation to the
 * function type.
 */
package app.podcast.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.MyPodcastsFragmentBinding

private typealias Inflater = (LayoutInflater, ViewGroup?, Boolean) -> MyPodcastsFragmentBinding

internal object MyPodcastsBindingInflater : Inflater by MyPodcastsFragmentBinding::inflate
