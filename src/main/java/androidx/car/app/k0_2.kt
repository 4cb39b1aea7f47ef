package androidx.car.app

import android.os.Parcel

/** Small helpers the shrinker gathered in this class: parcel list writing and string joining. */
object k0_2 {
    /** Writes the list's size to the parcel and returns an iterator over its items, which the caller writes. */
    @JvmStatic
    fun g(list: List<*>, out: Parcel): Iterator<*> {
        out.writeInt(list.size)
        return list.iterator()
    }

    @JvmStatic
    fun b(first: String, second: String?): String = first + second
}
