/*
 * Tag for a double value with type id 0, stored as the type byte followed by the value's eight
 * IEEE 754 bytes.
 */
package app.tags;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DoubleTag extends Tag {
    public double value;

    @Override
    public final int getTypeId() {
        return 0;
    }

    @Override
    public final Object clone() {
        return (DoubleTag) super.deepCopy();
    }

    @Override
    public final DoubleTag deepCopy() {
        return (DoubleTag) super.deepCopy();
    }

    @Override
    public final byte[] serialize() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeByte(getTypeId());
            // DataOutputStream writes the raw long bits high byte first, giving nine bytes in all.
            dataOutputStream.writeDouble(Double.valueOf(this.value));
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public final void readPayload(DataInputStream dataInputStream) throws IOException {
        this.value = dataInputStream.readDouble();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DoubleTag)) {
            return false;
        }
        // Comparing bit patterns makes NaN equal to NaN and keeps 0.0 and -0.0 apart, unlike ==.
        if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(((DoubleTag) obj).value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long doubleToLongBits = Double.doubleToLongBits(this.value);
        // Folds the high and low 32 bits together as Double.hashCode does; 0.0 has all bits zero
        // and hashes to 31.
        return ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) + 31;
    }
}
