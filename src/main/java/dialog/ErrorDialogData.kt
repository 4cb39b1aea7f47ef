package dialog

import android.graphics.drawable.Drawable

/** Texts and icon of an error dialog. */
data class ErrorDialogData(
    val title: String,
    val description: String,
    val primaryButton: String,
    val icon: Drawable?,
)
