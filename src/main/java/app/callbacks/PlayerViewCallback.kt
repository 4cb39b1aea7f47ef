package app.callbacks

/** The host of the player sheet (PlayerView.callback); HomeActivity sets itself, as player.PlayerItemListener. */
interface PlayerViewCallback
