/*
 * Holds two untyped objects and casts them to whatever roles each method needs. The attribute
 * helpers read them as a Context and an AttributeSet, bindArgs reads the second as an argument
 * array, b reads a name and a Scope, and the callback methods read other types. A method used with
 * a pair of the wrong types throws ClassCastException. getColor builds on getAttrString, and the
 * attribute helpers look for a resource reference before the literal value.
 */
package app.binding;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.datastore.preferences.protobuf.m_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.bs0;
import com.google.android.gms.internal.ads.gj2;
import com.google.android.gms.internal.ads.lr0;
import com.google.android.gms.internal.firebase_auth_api.bh_2;
import com.google.android.gms.internal.firebase_auth_api.q_2;
import com.google.android.gms.internal.firebase_auth_api.sf_2;
import com.google.android.gms.internal.firebase_auth_api.vh_2;
import com.google.android.gms.internal.measurement.i0_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.pal.ba_2;
import com.google.android.gms.internal.pal.l8_2;
import com.google.android.gms.internal.pal.p8_2;

import java.util.Map;

import script.Scope;

import sql.SqlProgram;

import status.NetworkMonitor;

import compat.ActivityLauncher;

public final class ObjectPairAdapter implements StatementBinder, bs0, bh_2, i0_2, ba_2 {
    /**
     * Both fields are final and are cast again on every use, so one instance serves only the
     * methods whose casts match its contents.
     */
    public final Object first;
    public final Object second;

    public ObjectPairAdapter(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    // Takes the pair in reverse order; the int only selects this overload.
    public ObjectPairAdapter(Object second, Object first, int order) {
        this.second = second;
        this.first = first;
    }

    @Override
    public final void a(String str) {
        // The string is turned into a Status, which is then handed to the first object.
        Status status = NetworkMonitor.toStatus(str);
        ((lr0) this.first).e(status);
    }

    @Override
    public final Scope b(o_2 value) {
        // The child scope gets the value under the name held in first, and that name is also
        // recorded in the child's constants map with TRUE.
        Scope scope = ((Scope) this.second).createChild();
        String str = (String) this.first;
        scope.set(str, value);
        ((Map) scope.constants).put(str, Boolean.TRUE);
        return scope;
    }

    public final int getColor(int defaultColor, String name) {
        // The default of 0 means the attribute is missing or is not a resource reference, so the
        // code falls back to the literal string.
        int resourceId = ((AttributeSet) second).getAttributeResourceValue(null, name, 0);
        if (resourceId != 0) {
            Context context = (Context) first;
            Object lock = ActivityLauncher.lock;
            return ActivityLauncher.Colors.getColor(context, resourceId);
        }
        final String attrString = getAttrString(name);
        // When m_2.m is true for the string, defaultColor is returned; otherwise Color.parseColor
        // throws IllegalArgumentException on text it cannot parse.
        if (m_2.m(attrString)) return defaultColor;

        return Color.parseColor(attrString);
    }

    @Override
    public final void bindArgs(SqlProgram statement) {
        Object[] args = (Object[]) this.second;
        // A null array binds nothing and leaves the statement untouched.
        if (args != null) {
            int length = args.length;
            for (int i = 0; i < length; i++) {
                Object o = args[i];
                // Bind indices start at 1.
                int i2 = i + 1;
                // For example, {null, 5, "x"} binds null at 1, long 5 at 2 and "x" at 3.
                if (o == null) {
                    statement.bindNull(i2);
                } else if (o instanceof byte[]) {
                    statement.bindBlob(i2, (byte[]) o);
                } else if (o instanceof Float) {
                    statement.bindDouble(((Float) o).floatValue(), i2);
                } else if (o instanceof Double) {
                    statement.bindDouble(((Double) o).doubleValue(), i2);
                } else if (o instanceof Long) {
                    statement.bindLong(i2, ((Long) o).longValue());
                } else if (o instanceof Integer) {
                    statement.bindLong(i2, (long) ((Integer) o).intValue());
                } else if (o instanceof Short) {
                    statement.bindLong(i2, (long) ((Short) o).shortValue());
                } else if (o instanceof Byte) {
                    statement.bindLong(i2, (long) ((Byte) o).byteValue());
                } else if (o instanceof String) {
                    statement.bindString(i2, (String) o);
                } else if (o instanceof Boolean) {
                    // Booleans are stored as 1 or 0.
                    statement.bindLong(i2, ((Boolean) o).booleanValue() ? 1L : 0L);
                } else {
                    // Arguments bound before the unsupported one stay bound when this throws.
                    throw new IllegalArgumentException("Cannot bind " + o + " at index " + i2 + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
            }
        }
    }

    public final boolean getBooleanAttr(String name, boolean defaultValue) {
        final int resourceId = ((AttributeSet) this.second).getAttributeResourceValue(null, name, 0);
        if (resourceId != 0) {
            return ((Context) this.first).getResources().getBoolean(resourceId);
        }

        // The literal attribute is used here, and defaultValue is returned when it is absent.
        return ((AttributeSet) this.second).getAttributeBooleanValue(null, name, defaultValue);
    }

    @Override
    public final String getName() {
        return (String) this.first;
    }

    public final String getAttrString(String str) {
        AttributeSet attrSet = (AttributeSet) this.second;
        int resourceId = attrSet.getAttributeResourceValue(null, str, 0);
        if (resourceId != 0) {
            return ((Context) this.first).getString(resourceId);
        }

        // Returns null when the attribute is absent.
        return attrSet.getAttributeValue(null, str);
    }

    @Override
    public final Object zza_3() {
        p8_2 config = (p8_2) this.first;
        // The e field of the first object is passed to c on the second.
        return ((l8_2) this.second).c(config.e);
    }

    @Override
    public final void zza(Object obj) {
        // The cast only checks the type, and nothing else is done with the object.
        gj2 ignored = (gj2) obj;
    }

    @Override
    public final void zzb(Object obj) {
        q_2 response = (q_2) obj;
        // The token uses the fixed type "Bearer" with response.c boxed as a Long, and this adapter
        // itself is passed as the last argument.
        vh_2 token = new vh_2(response.b, response.a, "Bearer", Long.valueOf(response.c));
        ((sf_2) this.second).b(token, null, null, response.d, null, (lr0) this.first, this);
    }
}
