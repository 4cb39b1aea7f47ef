package app.business

import app.data.entity.ErrorDataEntity

/** An error a content request ended with. */
data class ContentError(val code: Int = -1, val message: String = "") {
    companion object {
        fun build(d: ErrorDataEntity) = ContentError(d.code, d.message)
    }
}
