package stations

/** Where the player sheet is asked to go. */
enum class BottomSheetState { COLLAPSED, EXPANDED }
