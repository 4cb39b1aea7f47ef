/*
 * Custom layout that inflates a download row and tints its icon and progress bar from XML
 * attributes. Callers then push progress and file size into that row.
 */
package com.nordetor.serdownloadmanager.presentation.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.databinding.ProgressViewBinding


import com.prisaradio.replicapp.m80.R

class DownloadProgressView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    val binding: ProgressViewBinding

    init {
        // The layout is inflated with attachToRoot false and added by hand, so bind() receives the
        // inflated root rather than this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_download_progress, this, false)
        addView(view)
        binding = ProgressViewBinding.bind(view)

        setup(attributeSet)
    }

    private fun setup(attributeSet: AttributeSet?) {
        val attributes: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DownloadProgressView)
        // Styleable index 0 tints the icon, index 1 tints the progress bar
        binding.image.setColorFilter(attributes.getColor(0, Color.parseColor("#007DD6")))
        val tint = ColorStateList.valueOf(attributes.getColor(1, Color.parseColor("#007DD6")))
        binding.progress.progressTintList = tint
        // The TypedArray must be recycled once both colours are read; each colour falls back to
        // the same default when the attribute is unset.
        attributes.recycle()
    }

    /**
     * Shows the bar, sets progress on the bar's own max scale and swaps the icon to the stop
     * drawable; nothing here hides the bar again.
     */
    fun setDownloadState(progress: Int) {
        binding.progress.visibility = View.VISIBLE
        binding.progress.progress = progress
        binding.image.setImageResource(R.drawable.ic_download_stop)
    }

    fun setSize(byteShort: Long) {
        // Formats the byte count as a short, locale-aware size string with its unit.
        binding.size.text = Formatter.formatShortFileSize(context, byteShort)
    }
}
