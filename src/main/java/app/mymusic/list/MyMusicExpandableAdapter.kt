/*
 * Feeds an expandable list of music sections, each a MenuGroup whose string id chooses its
 * children: id "1" reads programsList, ids "2" and "3" read podcastList, and any other id has
 * none. Group views show the section name only when that list has entries. Child views bind
 * program or podcast rows and forward taps, with the group id, to the optional Listener.
 */
package app.mymusic.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import app.base.FavouritesManager
import app.databinding.MyMusicSectionHeaderBinding
import app.databinding.MyMusicSectionItemBinding
import app.ui.list.TaggedClickListener
import app.profile.mymusic.ItemClickListener
import coil.imageLoader
import coil.load
import coil.transform.CircleCropTransformation
import media.MediaItem
import model.MenuGroup

class MyMusicExpandableAdapter(
    private val favouritesManager: FavouritesManager,
    var myPodcastList: List<MenuGroup>
) : BaseExpandableListAdapter() {
    /**
     * Callbacks for row taps. onItemSelectedPlaceholder has an empty default body, so implementers
     * may leave it out.
     */
    interface Listener {
        fun onItemSelected(item: MediaItem, groupId: String)
        fun onItemOptions(item: MediaItem, groupId: String)
        fun onItemSelectedPlaceholder(item: MediaItem) {}
    }

    /**
     * Stays null until set from outside, and every call site uses ?., so taps made before then are
     * ignored.
     */
    var listener: Listener? = null

    /**
     * Returns a placeholder Object for unknown ids, but getChildrenCount reports 0 for them, so
     * the list never asks for it.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        when (getGroup(groupPosition).id) {
            "1" -> getGroup(groupPosition).programsList[childPosition]

            "2" -> getGroup(groupPosition).podcastList[childPosition]

            "3" -> getGroup(groupPosition).podcastList[childPosition]

            else -> Object()
        }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = DEFAULT_VALUE.toLong()

    /**
     * Must map ids to lists the same way as getChild, or the list would ask for positions past the
     * end. For example, group "2" with three podcasts gives 3, and a group with id "7" gives 0.
     */
    override fun getChildrenCount(groupPosition: Int): Int = when (getGroup(groupPosition).id) {
        "1" -> getGroup(groupPosition).programsList.size

        "2" -> getGroup(groupPosition).podcastList.size

        "3" -> getGroup(groupPosition).podcastList.size

        else -> DEFAULT_VALUE
    }


    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Reuses the binding kept as the recycled view's tag. Any other tag, or no tag, leads to a
        // fresh inflate.
        val binding = when (val tag = convertView?.tag) {
            is MyMusicSectionItemBinding -> tag

            else -> MyMusicSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        }.apply {
            favouriteView.setImage(true)
        }

        val itemChild = getChild(groupPosition, childPosition)
        // Children that are neither program nor podcast items leave the binding as it was, so a
        // recycled row keeps its old content.
        if (itemChild is MediaItem.ProgramItem) {
            val item = itemChild
            val groupId = getGroup(groupPosition).id

            binding.apply {
                songNameText.text = item.titleItem
                artistText.text = item.subtitle

                // Program rows show the circular programImage in place of the card image and hide
                // the clock and date.
                cardImage.visibility = View.INVISIBLE
                programImage.visibility = View.VISIBLE
                clock.visibility = View.GONE
                dateText.visibility = View.GONE

                programImage.load(item.urlImg, binding.root.context.imageLoader) {
                    crossfade(true)
                    transformations(CircleCropTransformation())
                }

                favouriteView.favouritesManager = favouritesManager
                favouriteView.setOnClickListener(
                    ItemClickListener(
                    binding,
                    item,
                    0))

                // Both click handlers capture this row's item and group id. They are replaced on
                // each bind, so a recycled view never reports an item from an earlier row.
                options.setOnClickListener {
                    listener?.onItemSelected(item, groupId)
                }

                itemLayout.setOnClickListener {
                    listener?.onItemOptions(item, groupId)
                }
            }
        }
        else if (itemChild is MediaItem.PodcastItem) {
            val item = itemChild
            val groupId = getGroup(groupPosition).id

            binding.apply {
                songNameText.text = item.titleItem
                artistText.text = item.time
                dateText.text = item.date

                songImage.load(item.urlImg, binding.root.context.imageLoader) {
                    crossfade(true)
                }

                // Group "3" items get no favourite toggle
                if (groupId != "3") {
                    // Visibility is set in both branches because a row recycled from group "3"
                    // would otherwise stay hidden in another group.
                    favouriteView.visibility = View.VISIBLE
                    favouriteView.favouritesManager = favouritesManager

                    favouriteView.setOnClickListener(
                        TaggedClickListener(
                            binding, item, 1)
                    )
                } else {
                    favouriteView.visibility = View.GONE
                }

                options.setOnClickListener {
                    listener?.onItemSelected(item, groupId)
                }

                itemLayout.setOnClickListener {
                    listener?.onItemOptions(item, groupId)
                }
            }
        }
        return binding.root
    }

    override fun getGroup(groupPosition: Int): MenuGroup = myPodcastList[groupPosition]

    override fun getGroupCount(): Int = myPodcastList.size

    /**
     * Group ids must be numeric text. A value such as "abc" makes toLong throw
     * NumberFormatException.
     */
    override fun getGroupId(groupPosition: Int): Long = getGroup(groupPosition).id.toLong()

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val binding = when (val tag = convertView?.tag) {
            is MyMusicSectionHeaderBinding -> tag
            else -> MyMusicSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
        }

        val item = getGroup(groupPosition)

        // The section title is shown only when its list has entries
        binding.apply {
            tvMyMusicSectionTitle.text = item.sectionName
            // none is true when the section's list has entries. Group "1" with two programs gives
            // true and a visible title, while group "2" with an empty podcastList, or an unknown
            // id, gives false and hides the title.
            val none = when (item.id) {
                "3" -> item.podcastList.isNotEmpty()
                "2" -> item.podcastList.isNotEmpty()
                "1" -> item.programsList.isNotEmpty()
                else -> false
            }

            tvMyMusicSectionTitle.visibility = when (none) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

        return binding.root
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun hasStableIds(): Boolean = true

    private companion object {
        const val DEFAULT_VALUE = 0
    }
}
