/*
 * Feeds an expandable list of My Music sections, where each group's id string picks its list: "1"
 * music, "2" playlists, "3" videos. Child count, child lookup and header visibility all switch on
 * that id, so they must stay in step. Each child row is bound through bindSongRow, which also
 * wires its click listeners.
 */
package app.profile.mymusic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import coil.load
import androidx.constraintlayout.widget.ConstraintSet
import app.base.FavouritesManager
import app.databinding.MyMusicSectionHeaderBinding
import app.databinding.MyMusicSectionItemBinding
import app.ui.list.MenuClickListener
import app.ui.list.RowClickListener
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import model.MyMusicGroup

class MyMusicAdapter(
    private val favouritesManager: FavouritesManager,
    groups: ArrayList<MyMusicGroup>
) : BaseExpandableListAdapter() {

    var groups: List<MyMusicGroup> = groups

    var listener: SongActionListener? = null

    interface SongActionListener {
        fun onItemClick(item: MediaItem)
        fun onItemMenu(item: MediaItem)
    }

    companion object {
        /**
         * Child count for a group whose id matches no known section, so it shows no rows.
         */
        const val defaultValue = 0
    }

    override fun hasStableIds(): Boolean = true

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int {
        // A "2" group with three playlist entries reports 3, and an unknown id reports 0, so the
        // list asks no children of it.
        return when (getGroup(groupPosition).id) {
            "1" -> getGroup(groupPosition).musicList.size
            "2" -> getGroup(groupPosition).playList.size
            "3" -> getGroup(groupPosition).videoList.size
            else -> defaultValue
        }
    }

    override fun getGroup(groupPosition: Int): MyMusicGroup = groups[groupPosition]

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    /**
     * Group id strings must parse as numbers: "3" becomes 3L, while a non-numeric id makes toLong
     * throw NumberFormatException.
     */
    override fun getGroupId(groupPosition: Int): Long =
        getGroup(groupPosition).id.toLong()

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Returns the element from the list picked by the group id; an unknown id yields a bare
        // Any, which getChildView binds to nothing.
        return when (getGroup(groupPosition).id) {
            "1" -> getGroup(groupPosition).musicList[childPosition]
            "2" -> getGroup(groupPosition).playList[childPosition]
            "3" -> getGroup(groupPosition).videoList[childPosition]
            else -> Any()
        }
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Reuses a binding found in the recycled view's tag, otherwise inflates a new row.
        val container = convertView?.tag as? MyMusicSectionItemBinding
            ?: MyMusicSectionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )

        // Clock and date are hidden for every row, and setImage gets true, before the
        // type-specific binding below.
        container.favouriteView.setImage(true)
        container.clock.setVisibility(View.GONE)
        container.dateText.setVisibility(View.GONE)

        // Audio rows show titlePrincipal as the second line, and playlist and video rows show
        // subtitle; only video rows pass true. Other child types keep only the resets above.
        when (val item = getChild(groupPosition, childPosition)) {
            is MediaItem.PlaylistItem -> {
                bindSongRow(item, container, item.titleItem, item.subtitle, item.urlImg, false)
            }

            is MediaItem.VideoItem -> {
                bindSongRow(item, container, item.titleItem, item.subtitle, item.urlImg, true)
            }

            is MediaItem.AudioItem -> {
                bindSongRow(
                    item,
                    container,
                    item.titleItem,
                    item.titlePrincipal,
                    item.urlImg,
                    false
                )
            }
        }

        return container.root
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // The header reuses a tagged binding when present, otherwise it inflates one.
        val group = convertView?.tag as? MyMusicSectionHeaderBinding
            ?: MyMusicSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
        val groupData = getGroup(groupPosition)

        group.tvMyMusicSectionTitle.text = groupData.sectionName
        // The title shows only when the section's own list has entries; an empty list or an
        // unknown id hides it.
        group.tvMyMusicSectionTitle.visibility = if (
            when (groupData.id) {
                "1" -> groupData.musicList.isNotEmpty()
                "2" -> groupData.playList.isNotEmpty()
                "3" -> groupData.videoList.isNotEmpty()
                else -> false
            }
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        return group.root
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    /**
     * Fills one child row; isVideoItem toggles the video image and background, and a video with an
     * empty subtitle also hides the artist line and moves the title.
     */
    private fun bindSongRow(
        item: MediaItem,
        container: MyMusicSectionItemBinding,
        title: String?,
        subtitle: String,
        imgUrl: String?,
        isVideoItem: Boolean
    ) {
        container.videoImage.visibility = if (isVideoItem) View.VISIBLE else View.GONE
        container.background.visibility = if (isVideoItem) View.VISIBLE else View.GONE
        container.songNameText.text = title
        container.artistText.text = subtitle

        if (isVideoItem && subtitle.isEmpty()) {
            container.artistText.visibility = View.GONE
            // Without a subtitle line, pin the song name to the top of the item
            ConstraintSet().apply {
                clone(container.itemLayout)
                connect(R.id.tvSongName, ConstraintSet.TOP, R.id.clItem, ConstraintSet.TOP, 130)
                applyTo(container.itemLayout)
            }
        }

        container.songImage.load(imgUrl)

        // Id 0 makes ItemClickListener remove this item from favourites through the row's
        // favouriteView, which gets the shared manager first.
        container.favouriteView.favouritesManager = favouritesManager
        container.favouriteView.setOnClickListener(ItemClickListener(container, item, 0))
        container.options.setOnClickListener(MenuClickListener(this, item, 1))
        container.itemLayout.setOnClickListener(RowClickListener(this, item, 1))
    }
}
