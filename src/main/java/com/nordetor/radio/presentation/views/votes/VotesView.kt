/*
 * A custom layout that shows a vote image and a vote button for a playlist item, records today's
 * vote for that item and shows whether it was already voted. The constructor inflates the layout
 * and applies visibility from XML attributes. `votesManager` must be assigned before
 * `onVoteClicked` or `applyVoteState` runs, since both read its cached votes map. That map is
 * keyed by the current date as "yyyyMMdd" and holds list positions as strings. A click adds the
 * position to today's list, sends the whole map to the user's profile document and tracks an
 * analytics action; a logged-out user gets a login rationale dialog instead.
 */
package com.nordetor.radio.presentation.views.votes

import analytics2.AnalyticsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.VoteCacheHolder
import app.databinding.VotesViewBinding
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewModel
import com.prisaradio.replicapp.m80.R
import app.ui.login.LoginRationaleDialog
import media.MediaItem
import radio.FieldUpdater
import reflect.getFullName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class VotesView : ConstraintLayout {
    lateinit var binding: VotesViewBinding

    /**
     * Must be set by the owner before any vote method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var votesManager: VoteCacheHolder

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflated with attachToRoot false and then added explicitly, so the bound view is a
        // direct child of this layout.
        val view: View = LayoutInflater.from(context).inflate(R.layout.votes_view, this, false)
        addView(view)
        binding = VotesViewBinding.bind(view)

        val a = context.obtainStyledAttributes(attrs, R.styleable.VotesView)
        // Index 1 holds the image visibility, index 0 the button visibility
        a.getString(1)?.let {
            applyVisibility(binding.ivVote, it)
        }
        a.getString(0)?.let {
            applyVisibility(binding.buttonVote, it)
        }
        // Releases the TypedArray; it must come after both reads.
        a.recycle()
    }

    fun onVoteClicked(dataVote: MediaItem.PlaylistItem) {
        // Positions are compared as strings, so position 3 matches the stored entry "3".
        val listPosition = dataVote.listPosition.toString()
        if (votesManager.getSharedPreferences.isLogged()) {
            // Eight digits of year, month and day from the device clock and default time zone; a
            // new key starts each day, so a user can vote for the same position again on a later
            // day.
            val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().time).toString()
            val programMultimedia = dataVote.titlePrincipal
            // Both program values come from the same title.
            val programDisplay = dataVote.titlePrincipal
            val idReferenceMedia = dataVote.idNordetor
            val votes = votesManager.cachedVotes
            // A position already in today's list is not added twice, but the write and the
            // analytics event below still happen on every logged-in click.
            if (votes.containsKey(today)) {
                val list = votes[today]
                if (list != null && !list.contains(listPosition)) {
                    list.add(listPosition)
                    // The list was already changed in place; this puts the same list back under
                    // today's key.
                    votes[today] = list
                }
            } else {
                // The first vote of the day creates a new one-element list.
                votes[today] = arrayListOf(listPosition)
            }

            // Store the votes in the user's profile document
            val remoteDataSource = votesManager.getVotes.remoteDataSource
            // For a user id "abc" the path is "users/abc/profile".
            val path = "users/" + remoteDataSource.userRepository.getUserId() + "/profile"
            // The full map, including earlier days, is passed with the field name "votes".
            FieldUpdater(remoteDataSource.database.document(path), remoteDataSource).update(votes, "votes")

            val mediaContent = dataVote.subtitle
            val mediaType = dataVote.typeItem
            val artist = dataVote.titleItem
            val analyticsManager = votesManager.analyticsManager
            // The "reproduccionmultimedia" and "albummultimedia" parameters are fixed values
            // rather than item data.
            val params = analyticsManager.createParams("votar")
            params["nordetor.programa"] = analyticsManager.formatProgram(programDisplay)
            params["nordetor.contenidomultimedia"] = mediaContent
            params["nordetor.reproduccionmultimedia"] = ""
            params["nordetor.tipomultimedia"] = mediaType
            params["nordetor.idreferenciamultimedia"] = idReferenceMedia
            params["nordetor.nombreboton"] = "Votar"
            params["nordetor.artistamultimedia"] = artist
            params["nordetor.albummultimedia"] = "No disponible"
            params["nordetor.programamultimedia"] = programMultimedia
            AnalyticsTracker.trackAction("votar", params)
        } else {
            // The dialog is shown only when the context is or wraps an AppCompatActivity; any other
            // context shows nothing.
            val activity = context as? AppCompatActivity ?: (context as? ContextThemeWrapper)?.baseContext as? AppCompatActivity
            activity?.let {
                // The dialog tag is an empty string, so showing it twice cannot be told apart by
                // tag.
                LoginRationaleDialog(TypePlaylistViewModel::class.getFullName(), "VL40", "LISTAAPP")
                    .show(it.supportFragmentManager, "")
            }
        }
    }

    /**
     * Returns true and shows the unvoted look when the item has no vote today; returns false and
     * shows the voted look otherwise.
     */
    fun applyVoteState(dataVote: MediaItem.PlaylistItem): Boolean {
        val binding = this.binding
        val listPosition = dataVote.listPosition.toString()
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().time).toString()
        val votes = votesManager.cachedVotes
        // A missing date key counts as not voted, just like a date whose list lacks the position.
        val alreadyVoted = votes.containsKey(today) && votes[today]?.contains(listPosition) == true
        if (!alreadyVoted) {
            binding.ivVote.setImageResource(R.drawable.ic_vote)
            binding.buttonVote.background = ContextCompat.getDrawable(context, R.drawable.btn_background_white)
            binding.buttonVote.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.buttonVote.text = resources.getString(R.string.player_to_vote)
            return true
        }
        binding.ivVote.setImageResource(R.drawable.ic_voted)
        binding.buttonVote.background = ContextCompat.getDrawable(context, R.drawable.btn_background_black)
        binding.buttonVote.setTextColor(ContextCompat.getColor(context, R.color.white))
        binding.buttonVote.text = resources.getString(R.string.player_voted)
        return false
    }

    /**
     * Matching is exact and case-sensitive, so "Gone" or any unknown value falls back to VISIBLE.
     */
    fun applyVisibility(view: View, visibility: String) {
        view.visibility = when (visibility) {
            "visible" -> View.VISIBLE
            "invisible" -> View.INVISIBLE
            "gone" -> View.GONE
            else -> View.VISIBLE
        }
    }
}
