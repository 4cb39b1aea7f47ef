/*
 * Holds a public raw list and a public insertion-ordered LinkedHashMap index, both created empty
 * with the instance.
 */
package app.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RecordStore {
    public final ArrayList entries = new ArrayList();
    public final LinkedHashMap index = new LinkedHashMap();

    public RecordStore() {
    }

    /**
     * The String constructor only delegates to the no-argument one.
     */
    public RecordStore(String name) {
        this();
    }
}
