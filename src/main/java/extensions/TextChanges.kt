package extensions

import app.ui2.TextWatcherAdapter
import com.nordetor.radio.presentation.views.edittext.EditTextView

/** Calls [action] with the field's text after each change. */
fun EditTextView.onTextChanged(action: (String) -> Unit) = setTextWatcher(TextWatcherAdapter(action))
