/*
 * Implements three callback interfaces in one class and adds static helpers. One method rethrows a
 * failure as a lock-timeout error, and another rebuilds a w0 from Bundle flags. The helpers join
 * strings and read a binder from a Parcel.
 */
package app.data.entity

import android.os.Bundle
import android.os.Parcel

import com.google.android.gms.internal.ads.gz

import u8.w0

/** Shared callback implementations and small helpers used across the app. */
class CallbackAdapter() : q8.x_2.a_2, u8.g.a_2, na.l_2.a_2 {

    constructor(eventTime: v8.b_2.a_2, index: Int) : this()

    /**
     * The cast throws ClassCastException for a non-Throwable argument; otherwise the method always
     * throws, keeping the original as the cause.
     */
    override fun apply(o: Any?): Any? {
        val e = o as Throwable
        throw r8.a_2("Timed out while trying to acquire the lock.", e)
    }

    /**
     * Only the cast has an effect, and it throws ClassCastException if the argument is not a
     * v8.b_2.
     */
    override fun invoke(o: Any?) {
        (o as v8.b_2).javaClass
    }

    /** Restores the rating from a bundle; only rating type 0 is accepted. */
    override fun d(bundle: Bundle): u8.g {
        gz.e(bundle.getInt(w0.a(0), -1) == 0)
        // The boolean at key 1 decides whether key 2 is read; when it is false or missing, the
        // no-argument w0 is returned.
        return if (bundle.getBoolean(w0.a(1), false)) w0(bundle.getBoolean(w0.a(2), false)) else w0()
    }

    companion object {
        @JvmStatic
        fun concat(s: String?, s1: String?): StringBuilder {
            // A null argument is appended as the text "null".
            return StringBuilder().append(s).append(s1)
        }

        @JvmStatic
        fun newArrayList(list: List<*>?, name: String): ArrayList<Any?> {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, name)
            return ArrayList()
        }

        @JvmStatic
        fun readBinderInterface(parcel: Parcel): wb.a_2? {
            val result = wb.a_2.a_3.x0(parcel.readStrongBinder())
            // The parcel is recycled after reading, so callers must not use it again.
            parcel.recycle()
            return result
        }
    }
}
