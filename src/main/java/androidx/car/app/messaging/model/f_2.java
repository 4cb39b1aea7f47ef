/*
 * Holds a fragment-transaction factory, a string helper, a listener that does nothing, and a
 * JsonReader parser. The parser builds df.g from an object with required "filename" and "contents"
 * fields, where contents is Base64 text.
 */
package androidx.car.app.messaging.model;

import android.util.Base64;
import android.util.JsonReader;

import androidx.fragment.app.w_2;

import java.io.IOException;

import na.l_2;

import w9.o_2;

public final class f_2 implements ef.a_2.a_3, l_2.a_2 {
    /**
     * manager is only null-checked through getClass, and the new a_2 is bound to fragmentManager.
     */
    public static androidx.fragment.app.a_2 a(w_2 manager, w_2 fragmentManager) {
        manager.getClass();
        return new androidx.fragment.app.a_2(fragmentManager);
    }

    public static String b(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    @Override // ef.a_2.a_3
    public Object c(JsonReader reader) throws IOException {
        reader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            nextName.getClass();
            // Unknown names are skipped so extra fields are tolerated, and a repeated name keeps
            // its last value.
            if (!nextName.equals("filename")) {
                if (!nextName.equals("contents")) {
                    reader.skipValue();
                } else {
                    // Flag 2 is Base64.NO_WRAP, and malformed Base64 makes decode throw
                    // IllegalArgumentException.
                    contents = Base64.decode(reader.nextString(), 2);
                    if (contents == null) {
                        throw new NullPointerException("Null contents");
                    }
                }
            } else {
                filename = reader.nextString();
                if (filename == null) {
                    throw new NullPointerException("Null filename");
                }
            }
        }
        reader.endObject();
        // Missing names are collected so the error lists all of them; for example, when neither is
        // present the message reads "Missing required properties: filename contents".
        String missing = "";
        if (filename == null) {
            missing = " filename";
        }
        if (contents == null) {
            missing = missing.concat(" contents");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new df.g(filename, contents);
    }

    @Override // l_2.a_2
    public void invoke(Object value) {
        ((v8.b_2) value).getClass();
    }

    public f_2() {
    }

    public f_2(v8.b_2.a_2 details, w9.l_2 source, o_2 target) {
    }
}
