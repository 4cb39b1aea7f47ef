/*
 * A reusable byte array paired with its count of valid bytes. It starts at 512 bytes, with the
 * whole array counted as valid.
 */
package audio;

public class PooledBuffer implements lr.b_2 {

    public byte[] data;

    /**
     * This count can be smaller than data.length once the buffer is refilled with less data.
     */
    public int length;

    public byte[] getData() {

        return this.data;

    }

    public int getLength() {

        return this.length;

    }

    public PooledBuffer() {

        if (this.data == null || this.data.length < 512) {

            this.data = new byte[512];

        }

        this.length = 512;

    }

}
