/*
 * Exception carrying an integer code and an optional extras map, serialized by hand through
 * Externalizable. writeExternal emits the code, then the cause, then extras, and readExternal must
 * read them back in that same order. Externalizable deserialization uses the public no-argument
 * constructor before it calls readExternal.
 */
package app.music.offline;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public final class CodedException extends Exception implements Externalizable {

    /* ===== Constructors ===== */
    public CodedException() { this.code = 0; }
    public CodedException(int c, Throwable e) {
        super(e);
        this.code = c;
    }
    /* ===== Methods ===== */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        code = in.readInt();
        try {
            Throwable t = (Throwable) in.readObject();
            extras = (HashMap) in.readObject();
            // The cause is attached only when one was written.
            if (t != null) this.initCause(t);
        } catch (IOException error) {
            error.printStackTrace();
            throw error;
        }
    }
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(code);
        try {
            out.writeObject(this.getCause());
            out.writeObject(extras);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
    /* ===== Fields ===== */
    public int code;
    public HashMap extras;
}
