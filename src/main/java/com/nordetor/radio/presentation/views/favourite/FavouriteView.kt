/*
 * Follow control made of a heart icon (ivFav), a second icon (ivFavPlayerMax) and a button, with
 * the starting visibility of the icon and the button read from XML attributes. The public methods
 * switch between a "follow" look (ic_addfav, white background, black text) and a "followed" look
 * (ic_corazon_selected, black background, white text). Only removeFavourite touches
 * favouritesManager; the other methods change the views only.
 */
package com.nordetor.radio.presentation.views.favourite

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prisaradio.replicapp.m80.R
import app.databinding.FavouriteBinding
import app.base.FavouritesManager
import media.MediaItem

class FavouriteView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    lateinit var binding: FavouriteBinding
    /**
     * Must be assigned by the owner before removeFavourite is called, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var favouritesManager: FavouritesManager

    init {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.favourite_view, this, false)

        addView(view)

        binding = FavouriteBinding.bind(view)

        // Attribute indices of R.styleable.FavouriteView
        context.obtainStyledAttributes(attrs, R.styleable.FavouriteView).apply {
            val visibilityFav = getString(1)
            val visibilityButton = getString(0)

            visibilityFav?.let {
                binding.ivFav.setVisibilityFromString(assignValue(it))
            }
            visibilityButton?.let {
                binding.buttonFavourite.setVisibilityFromString(assignValue(it))
            }
            recycle()
        }
    }

    /**
     * Same mapping as in EditTextView: any unrecognised string, including a different case, yields
     * VISIBLE.
     */
    private fun assignValue(value: String) = when (value) {
        "gone" -> View.GONE
        "visible" -> View.VISIBLE
        "invisible" -> View.INVISIBLE
        else -> View.VISIBLE
    }

    private fun View.setVisibilityFromString(state: Int){
        visibility = state
    }

    /**
     * With false the icon and the button go back to the "follow" look.
     */
    fun setImage(imageAsFavorite: Boolean) = with (binding) {
        // The true branch restyles ivFav and the button but leaves both icons' visibility
        // unchanged.
        when {
            imageAsFavorite -> {
                ivFav.setImageResource(R.drawable.ic_corazon_selected)
                buttonFavourite.background = ContextCompat.getDrawable(context, R.drawable.btn_background_black)
                buttonFavourite.setTextColor(ContextCompat.getColor(context, R.color.white))
                buttonFavourite.text = resources.getString(R.string.programs_followed)
            }
            else -> showFollowState(false)
        }
    }

    fun showFollowState(followState: Boolean) = with(binding) {
        when {
            // True moves the icon into ivFavPlayerMax and hides ivFav as INVISIBLE, so it keeps
            // its space; false only changes ivFav's image and changes no visibility.
            followState -> {
                ivFavPlayerMax.setImageResource(R.drawable.ic_addfav)
                ivFavPlayerMax.visibility = View.VISIBLE
                ivFav.visibility = View.INVISIBLE
            }
            else -> {
                ivFav.setImageResource(R.drawable.ic_addfav)
            }
        }

        // The button is reset to the follow look whichever branch ran.
        buttonFavourite.setTextColor(ContextCompat.getColor(context, R.color.black))
        buttonFavourite.text = resources.getString(R.string.programs_follow)
        buttonFavourite.background = ContextCompat.getDrawable(context, R.drawable.btn_background_white)
    }

    fun showFollowedState(followedState: Boolean) = with (binding) {
        when {
            // Mirrors showFollowState: true shows the filled heart in ivFavPlayerMax and hides
            // ivFav, while false only updates ivFav's image.
            followedState -> {
                ivFavPlayerMax.setImageResource(R.drawable.ic_corazon_selected)
                ivFavPlayerMax.visibility = View.VISIBLE
                ivFav.visibility = View.INVISIBLE
            }
            else -> {
                ivFav.setImageResource(R.drawable.ic_corazon_selected)
            }
        }
        buttonFavourite.setTextColor(ContextCompat.getColor(context, R.color.white))
        buttonFavourite.text = resources.getString(R.string.programs_followed)
        buttonFavourite.background = ContextCompat.getDrawable(context, R.drawable.btn_background_black)
    }

    fun removeFavourite(mediaItem: MediaItem) = with (binding) {
        // The item is removed from the manager first; the view then gets the follow look on ivFav
        // and the button, with ivFavPlayerMax unchanged.
        favouritesManager.remove(mediaItem)
        ivFav.setImageResource(R.drawable.ic_addfav)
        buttonFavourite.setTextColor(ContextCompat.getColor(context, R.color.black))
        buttonFavourite.background = ContextCompat.getDrawable(context, R.drawable.btn_background_white)
        buttonFavourite.text = resources.getString(R.string.programs_follow)
    }
}
