/*
 * Abstract tag type. Each subclass reports a type id, serializes itself as that id byte plus its
 * payload, and reads only its payload back. deepCopy defaults to a field-by-field clone, which the
 * container subclasses override.
 */
package app.tags;

import java.io.DataInputStream;
import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class Tag implements Cloneable {
    public abstract int getTypeId();

    public abstract void readPayload(DataInputStream dataInputStream) throws IOException;

    public abstract byte[] serialize();

    public Tag deepCopy() {
        try {
            // Object.clone copies fields shallowly, so reference fields stay shared.
            return (Tag) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because Tag implements Cloneable.
            throw new AssertionError();
        }
    }

    @Override
    public Object clone() {
        return deepCopy();
    }

    @Override
    public final String toString() {
        // Lists fields by reflection, including nested tags.
        return ToStringBuilder.reflectionToString(this);
    }
}
