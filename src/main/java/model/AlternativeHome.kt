package model

/** The alternative one-button home: the station's name, its description and its stream URL. */
data class AlternativeHome(val name: String = "", val desc: String = "", val stUrl: String = "")
