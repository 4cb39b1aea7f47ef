/*
 * Holds the ad row binding and the positions this holder has already loaded ads for.
 */
package app.newsdetail2

import app.base.BaseViewHolder
import app.databinding.AudioTabBinding

class AdViewHolder(val binding: AudioTabBinding) : BaseViewHolder(binding.root) {
    val shownAdPositions: ArrayList<Int> = arrayListOf()
}
