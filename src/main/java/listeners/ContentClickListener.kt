package listeners

import android.view.View
import app.newsdetail2.NewsDetailCallback
import models.NewsDetailItem

/** Button of a news "web content" row ([kind] 2): opens the row's page. */
class ContentClickListener(private val kind: Int, private val callback: NewsDetailCallback?, private val item: NewsDetailItem) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        callback?.onUrlSelected(item.url)
    }
}
