package graphics

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/** A colour filter that paints with one colour given as "#RRGGBB". */
class ColorValue(color: String) : PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
