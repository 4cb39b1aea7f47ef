/*
 * Click listener bound to one personal data item; it passes that item to the adapter's listener,
 * and does nothing if that listener is null.
 */
package app.profile

import android.view.View
import com.nordetor.radio.presentation.profile.mydata.personaldata.PersonalDataAdapter
import model.PersonalDataItem

class PersonalDataClickListener(private val adapter: PersonalDataAdapter, private val item: PersonalDataItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onOptionClicked(item)
    }
}
