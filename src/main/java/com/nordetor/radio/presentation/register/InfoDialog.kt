package com.nordetor.radio.presentation.register

import activation.RadioFragment

/** The info dialog: texts and a button that only closes it. */
class InfoDialog(title: String = "", subtitle: String = "", button: String = "") :
    RadioFragment(title, subtitle, button) {
    override fun onButtonClicked() {}
}
