package windowsize

/** Window width classes by dp breakpoints 600 and 840. */
enum class WidthSizeClass {
    Compact, Medium, Expanded;

    companion object {
        fun fromWidth(dp: Float) = when {
            dp < 600f -> Compact
            dp < 840f -> Medium
            else -> Expanded
        }
    }
}

/** Window height classes by dp breakpoints 480 and 900. */
enum class HeightSizeClass {
    Compact, Medium, Expanded;

    companion object {
        fun fromHeight(dp: Float) = when {
            dp < 480f -> Compact
            dp < 900f -> Medium
            else -> Expanded
        }
    }
}
