package app.nav.args

sealed class HomeSearchEvent {
    /** The landing screen's search icon or IME search action with text typed. */
    object Search : HomeSearchEvent()
}
