package station

import com.nordetor.radio.presentation.views.liveplayer.LivePlayerViewModel

/** A station's live card in a list of what is playing. */
typealias RadioListItem = LivePlayerViewModel
