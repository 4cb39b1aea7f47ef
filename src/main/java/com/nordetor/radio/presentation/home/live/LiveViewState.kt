/*
 * Holds the live tab's parcelable state and the helper that paints station gradients. State is a
 * mutable holder whose fields are changed in place; its read-only getters expose the station,
 * player and components under other names. GradientBackground turns a station's colour strings,
 * stops and radii into a left-to-right GradientDrawable set as a view's background.
 */
package com.nordetor.radio.presentation.home.live

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Parcelable
import android.view.View
import com.nordetor.radio.presentation.views.liveplayer.LivePlayerViewModel
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import model.Banner
import model.ListItem
import station.Station

/** The live tab's state: LiveViewModel mutates one State in place and LiveFragment renders it. */
sealed class LiveViewState : Parcelable {
    @Parcelize
    class State(
        var stations: List<Station> = emptyList(),
        var station: Station = Station(),
        var position: Int = -1,
        var pendingPosition: Int = -1,
        var player: LivePlayerViewModel = LivePlayerViewModel(),
        var playerItems: List<LivePlayerViewModel> = emptyList(),
        var components: MutableList<ListItem> = mutableListOf(),
        var banners: List<Banner> = emptyList(),
    ) : LiveViewState() {
        val selectedStation: Station get() = station
        val livePlayer: LivePlayerViewModel get() = player
        val items: List<ListItem> get() = components
        /**
         * Left out of the parcel; it only refers to the stateless GradientBackground object.
         */
        @IgnoredOnParcel val gradientBackground = GradientBackground

        /**
         * Stores a mutable copy, so later in-place changes to components don't touch the caller's
         * list.
         */
        fun setItems(items: List<ListItem>) {
            components = items.toMutableList()
        }
    }

    /** Paints a station's colour gradient (one colour or none: a plain fill; with its stops from Android 10 on) and corner radii as a view's background. */
    object GradientBackground {
        fun applyTo(container: View, colors: List<String>, locations: List<Float>, radii: List<Float>) {
            val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null)
            // Color.parseColor throws on any string it can't parse.
            val parsed = colors.map { Color.parseColor(it) }.toIntArray()
            // Fewer than two colours give a solid fill, none meaning transparent; per-colour stops
            // need API 29 and one location per colour, otherwise the colours are spread evenly.
            if (parsed.size < 2) drawable.setColor(parsed.firstOrNull() ?: Color.TRANSPARENT)
            else if (Build.VERSION.SDK_INT >= 29 && locations.size == parsed.size) drawable.setColors(parsed, locations.toFloatArray())
            else drawable.colors = parsed
            // GradientDrawable reads eight values here, an x and a y radius per corner, starting
            // top-left.
            drawable.cornerRadii = radii.toFloatArray()
            container.background = drawable
        }
    }
}
