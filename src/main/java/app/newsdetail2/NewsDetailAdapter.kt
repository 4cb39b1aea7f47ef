/*
 * Renders a news detail as a list of typed rows. getItemViewType maps each item's type string to a
 * component constant, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder back and fills it from the item. The shared callback is read
 * at bind time and handed to click listeners and the nested related-news list, so it must be set
 * before rows are bound. NewsDetailDiffCallback decides which rows change when a new list is
 * submitted.
 */
package app.newsdetail2

import android.content.res.Resources
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseViewHolder
import app.databinding.AudioTabBinding
import app.databinding.HeaderBinding
import app.databinding.MoreNewsBinding
import app.databinding.ReadTabBinding
import app.databinding.WebContentBinding

import advertising.loadAd

import com.prisaradio.replicapp.m80.R

import images.loadRoundedImage

import models.NewsDetailItem

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

import listeners.ContentClickListener
import listeners.PlayClickListener

/**
 * All three overrides must agree on these view type values, because onBindViewHolder casts each
 * holder based on the type it was created for.
 */
private const val COMPONENT_TYPE_HEADER = 1
private const val COMPONENT_TYPE_TEXT = 2
private const val COMPONENT_TYPE_MORE = 3
private const val COMPONENT_TYPE_ADS = 4
private const val COMPONENT_TYPE_WEB_CONTENT = 5

class NewsDetailAdapter : ListAdapter<NewsDetailItem, RecyclerView.ViewHolder>(NewsDetailDiffCallback()){

    /**
     * This is captured into listeners on each bind, so setting it later only reaches rows bound
     * afterwards.
     */
    var callback:NewsDetailCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)

        // Any view type not matched here, including COMPONENT_TYPE_TEXT, falls through to
        // TextViewHolder.
        return if (viewType == COMPONENT_TYPE_HEADER) HeaderViewHolder(
            HeaderBinding.bind(layoutInflater.inflate(
                R.layout.news_detail_header_item,
                parent,
                false
            ))
        )
        else if (viewType == COMPONENT_TYPE_WEB_CONTENT) WebContentViewHolder(
            WebContentBinding.bind(layoutInflater.inflate(
                R.layout.news_detail_web_content_item,
                parent,
                false
            ))
        )
        else if (viewType == COMPONENT_TYPE_MORE)
            MoreNewsViewHolder(
                MoreNewsBinding.bind(layoutInflater.inflate(
                    R.layout.news_detail_more_item,
                    parent,
                    false
                ))
            )
        else if (viewType == COMPONENT_TYPE_ADS) AdViewHolder(
            AudioTabBinding.bind(layoutInflater.inflate(R.layout.news_detail_advertisment_item, parent, false))
        )
        else TextViewHolder(
                ReadTabBinding.bind(layoutInflater.inflate(
                    R.layout.news_detail_text_item,
                    parent,
                    false
                ))
            )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder extends BaseViewHolder, so this cast and the
        // per-type casts below hold as long as getItemViewType stays stable for a position.
        val vh = holder as BaseViewHolder
        when(getItemViewType(position)){
            COMPONENT_TYPE_HEADER ->{
                vh as HeaderViewHolder
                val item = getItem(position)
                val headerCallback = callback
                with(vh.binding){
                    // The play icon shows only when headerVideo has text, but the click listener
                    // is attached either way.
                    if(!item.headerVideo.isNullOrEmpty()){
                        ivHeaderPlay.visibility = View.VISIBLE
                    }else{
                        ivHeaderPlay.visibility = View.GONE
                    }

                    ivHeaderPlay.setOnClickListener(PlayClickListener(headerCallback, item, 1))

                    // The third argument is 72 scaled by the system display density, for example
                    // 216 at density 3.
                    loadRoundedImage(ivHeader, item.headerImage, Resources.getSystem().displayMetrics.density * 72)
                    tvHeaderFoot.text = item.headerCaption
                    tvHeaderTitle.text = item.headerTitle
                    tvHeaderSubtitle.text = item.headerSubTitle
                    tvAutor.text = item.headerAuthor
                    // If headerDate is empty this stays empty, and tvDate shows the location
                    // followed by a single space.
                    var date= ""
                    if(item.headerDate.isNotEmpty()){
                        val headerDate = item.headerDate
                        // "yyyy-MM-ddTHH:mm:ss+zone" -> "HH:mm"
                        val time = headerDate.split("T")[1].split("+")[0]
                        // This needs a 'T' and at least one ':' after it, or the split indexing
                        // throws. Only the first two colon parts are kept, so "09:07:00" becomes
                        // "09:07" whatever offset follows.
                        val hourMinute = time.split(":")[0] + ":" + time.split(":")[1]
                        val calendar = Calendar.getInstance()
                        // Only the part before 'T' is parsed, using the default locale and time
                        // zone. The Calendar then supplies day, month and year without zero
                        // padding, so day 5 with month index 2 prints as "5/3/".
                        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            .parse(headerDate.split("T")[0]) as Date
                        // Calendar months are zero-based
                        date = calendar.get(Calendar.DAY_OF_MONTH).toString() + "/" +
                                (calendar.get(Calendar.MONTH) + 1) + "/" +
                                calendar.get(Calendar.YEAR) + " " + hourMinute
                    }

                    tvDate.text = item.location+" "+date


                    // This is cleared first so a recycled row never keeps the previous item's read
                    // time when readTime is empty.
                    tvReadTime.text = ""

                    if(item.readTime.isNotEmpty()) {
                        val readTime = item.readTime
                        if (readTime.isNotEmpty()) {
                            // The value is rounded, then split into minutes and remaining seconds.
                            // For example, "125.6" rounds to 126 and shows as 2' 6''.
                            tvReadTime.text = (readTime.toFloat().roundToInt() / 60).toString() + "\' " +
                                    (readTime.toFloat().roundToInt() % 60).toString() + "\'\'"
                        }
                    }

                }
            }
            COMPONENT_TYPE_MORE ->{
                vh as MoreNewsViewHolder
                val item = getItem(position)
                val headerCallback = callback
                with(vh.binding){
                    // The title is the Spanish prefix followed by the item's related name.
                    tvHeaderTitle.text = "Más sobre ${item.relatedName}"
                    // The nested list gets the same callback as the other rows, so clicks inside
                    // it reach the same handler.
                    rvMoreNews.onNewsDetailCallback = headerCallback
                    rvMoreNews.updateNews(item.relatedNews)
                }
            }
            COMPONENT_TYPE_ADS -> {
                vh as AdViewHolder
                val item = getItem(position)
                    // The list lives in each holder rather than in the adapter. A holder rebound
                    // to a position it already loaded skips loading, while a recycled holder at a
                    // new position loads again. The second loadAd argument counts this holder's
                    // loads plus one, giving 1 on the first load and 2 on the second.
                    val adsShown = vh.shownAdPositions
                    if (!adsShown.contains(position)) {
                        val adView = vh.binding.rpView
                        adView.loadAd(
                            item.adUnit,
                            adsShown.size + 1
                        )
                        adsShown.add(position)
                    }
            }
            COMPONENT_TYPE_WEB_CONTENT -> {
                vh as WebContentViewHolder
                val item = getItem(position)
                val headerCallback = callback
                with(vh.binding){
                    btSpecialType.setOnClickListener(ContentClickListener(2, headerCallback, item))
                }
            }
            else ->{
                vh as TextViewHolder
                val item = getItem(position)
                with(vh.binding){
                    val tv = tvTextContent
                    // Legacy-mode HTML parsing turns the item text into styled spans, and
                    // LinkMovementMethod makes the links in it clickable.
                    tv.text = Html.fromHtml(item.text,Html.FROM_HTML_MODE_LEGACY)
                    tv.movementMethod = LinkMovementMethod.getInstance()
                }
            }

        }
    }

    /**
     * Both "paragraph" and any unknown type render as plain text rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position).type) {
            "header" -> COMPONENT_TYPE_HEADER
            "paragraph" -> COMPONENT_TYPE_TEXT
            "web_content" -> COMPONENT_TYPE_WEB_CONTENT
            "more_type" -> COMPONENT_TYPE_MORE
            "ads_type" -> COMPONENT_TYPE_ADS
            else -> COMPONENT_TYPE_TEXT
        }
    }
}
