/*
 * Groups unrelated helpers: string concatenators, a Parcel helper, a listener that does nothing, a
 * single-provider iterator, and a u8.g.a_2 factory that rebuilds a c1_2 from a Bundle. The factory
 * reads each field under the key c1_2.a(index). Nullable fields are always assigned, while
 * primitive and nested-bundle fields are assigned only when their key is present. When a key is
 * absent, the builder keeps whatever value it already held.
 */
package androidx.car.app.messaging.model;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import androidx.datastore.preferences.protobuf.s0_2;

import ew.n_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import na.l_2;

import u8.c1_2;
import u8.t1_2;

public final class e_2 implements u8.g.a_2, l_2.a_2 {
    /**
     * Joins the parts with no spaces; for example, ("w", 3, "x", 4) yields "w34" with "x" between
     * the numbers, i.e. "w3x4".
     */
    public static String a(String prefix, int first, String separator, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * Appends to the caller's builder, which is mutated, and returns its whole content, including
     * any text it already held.
     */
    public static String b(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * Writes the element count before the caller writes the elements through the returned
     * iterator, so in the parcel the count precedes the elements.
     */
    public static Iterator e(ArrayList list, Parcel parcel) {
        parcel.writeInt(list.size());
        return list.iterator();
    }

    /**
     * Only dereferences the value, so a null argument throws NullPointerException and otherwise
     * nothing happens.
     */
    @Override // l_2.a_2
    public void invoke(Object value) {
        ((v8.b_2) value).getClass();
    }

    @Override // u8.g.a_2
    public u8.g d(Bundle bundle) {
        c1_2.a_2 builder = new c1_2.a_2();
        // Missing keys give null from getCharSequence, so these fields become null rather than
        // keeping an old value.
        builder.a = bundle.getCharSequence(c1_2.a(0));
        builder.b = bundle.getCharSequence(c1_2.a(1));
        builder.c = bundle.getCharSequence(c1_2.a(2));
        builder.d = bundle.getCharSequence(c1_2.a(3));
        builder.e = bundle.getCharSequence(c1_2.a(4));
        builder.f = bundle.getCharSequence(c1_2.a(5));
        builder.g = bundle.getCharSequence(c1_2.a(6));
        byte[] byteArray = bundle.getByteArray(c1_2.a(10));
        // Index 29 becomes null when absent, rather than getInt's default of 0, so an unset value
        // stays distinct from zero.
        Integer intValue = bundle.containsKey(c1_2.a(29)) ? Integer.valueOf(bundle.getInt(c1_2.a(29))) : null;
        // The byte array is cloned so the built object does not share the Bundle's array.
        builder.j = byteArray != null ? (byte[]) byteArray.clone() : null;
        builder.k = intValue;
        builder.l = (Uri) bundle.getParcelable(c1_2.a(11));
        builder.w = bundle.getCharSequence(c1_2.a(22));
        builder.x = bundle.getCharSequence(c1_2.a(23));
        builder.y = bundle.getCharSequence(c1_2.a(24));
        builder.B = bundle.getCharSequence(c1_2.a(27));
        builder.C = bundle.getCharSequence(c1_2.a(28));
        builder.D = bundle.getCharSequence(c1_2.a(30));
        builder.E = bundle.getBundle(c1_2.a(1000));
        String key = c1_2.a(8);
        s0_2 creator = t1_2.a;
        // The nested bundles at indexes 8 and 9 are decoded with t1_2.a only when present and
        // non-null; otherwise h and i are left as they were.
        if (bundle.containsKey(key)) {
            Bundle bundle2 = bundle.getBundle(c1_2.a(8));
            if (bundle2 != null) {
                builder.h = (t1_2) creator.d(bundle2);
            }
        }
        if (bundle.containsKey(c1_2.a(9))) {
            Bundle bundle3 = bundle.getBundle(c1_2.a(9));
            if (bundle3 != null) {
                builder.i = (t1_2) creator.d(bundle3);
            }
        }
        // Each primitive is read only when its key exists, because getInt and getBoolean would
        // otherwise return 0 or false and overwrite the builder's value.
        if (bundle.containsKey(c1_2.a(12))) {
            builder.m = bundle.getInt(c1_2.a(12));
        }
        if (bundle.containsKey(c1_2.a(13))) {
            builder.n = bundle.getInt(c1_2.a(13));
        }
        if (bundle.containsKey(c1_2.a(14))) {
            builder.o = bundle.getInt(c1_2.a(14));
        }
        if (bundle.containsKey(c1_2.a(15))) {
            builder.p = bundle.getBoolean(c1_2.a(15));
        }
        if (bundle.containsKey(c1_2.a(16))) {
            builder.q = bundle.getInt(c1_2.a(16));
        }
        if (bundle.containsKey(c1_2.a(17))) {
            builder.r = bundle.getInt(c1_2.a(17));
        }
        if (bundle.containsKey(c1_2.a(18))) {
            builder.s = bundle.getInt(c1_2.a(18));
        }
        if (bundle.containsKey(c1_2.a(19))) {
            builder.t = bundle.getInt(c1_2.a(19));
        }
        if (bundle.containsKey(c1_2.a(20))) {
            builder.u = bundle.getInt(c1_2.a(20));
        }
        if (bundle.containsKey(c1_2.a(21))) {
            builder.v = bundle.getInt(c1_2.a(21));
        }
        if (bundle.containsKey(c1_2.a(25))) {
            builder.z = bundle.getInt(c1_2.a(25));
        }
        if (bundle.containsKey(c1_2.a(26))) {
            builder.A = bundle.getInt(c1_2.a(26));
        }
        return new c1_2(builder);
    }

    public e_2() {
    }

    /**
     * Both arguments are ignored, so the instance is the same as one built by the no-argument
     * constructor.
     */
    public e_2(v8.b_2.a_2 details, boolean flag) {
    }

    /**
     * Returns an iterator over one aw.a_2 instance, and any Throwable raised while creating it,
     * errors included, is wrapped in a ServiceConfigurationError with the same message.
     */
    public static Iterator c() {
        try {
            return Arrays.asList(new n_2[]{new aw.a_2()}).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }
}
