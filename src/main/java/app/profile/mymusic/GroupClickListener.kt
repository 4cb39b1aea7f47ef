package app.profile.mymusic

import android.view.View
import android.widget.ExpandableListView

/** Group headers take the tap, so the groups stay expanded. */
class GroupClickListener : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean = true
}
