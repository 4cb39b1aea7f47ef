package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Common holder type of the news-detail rows. */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
