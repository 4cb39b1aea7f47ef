package blockscreen

/** What the block screen's view model asks its fragment to do. */
abstract class RadioTransition {
    object ToLansaZa : RadioTransition()
    object BlockScreenClick : RadioTransition()
}
