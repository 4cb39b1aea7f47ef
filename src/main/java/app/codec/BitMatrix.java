/*
 * Stores a width-by-height grid of bytes addressed as (x, y), with rows indexed by y, and renders
 * it as text. Cells start at 0. setCell stores any int truncated to a byte, and setFlag stores 1
 * or 0. toString prints two characters per cell, so values other than 0 and 1 show as blanks.
 */
package app.codec;

public final class BitMatrix {
    public final byte[][] grid;
    public final int width;
    public final int height;

    public BitMatrix(int width, int height) {
        // Row-major layout: the outer index is y and the inner index is x, so an x at or beyond
        // width or a y at or beyond height throws ArrayIndexOutOfBoundsException.
        this.grid = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte getCell(int x, int y) {
        return grid[y][x];
    }

    public void setCell(int x, int y, int value) {
        // The cast keeps only the low 8 bits: 256 is stored as 0, and 255 is stored as -1, which
        // toString prints as a blank.
        grid[y][x] = (byte) value;
    }

    public void setFlag(int x, int y, boolean isSet) {
        grid[y][x] = (byte) (isSet ? 1 : 0);
    }

    @Override
    public String toString() {
        // Two characters per cell plus 2 is only the starting capacity; each row also adds a
        // newline, so a 3x3 grid reserves 20 characters but produces 21, and the builder grows as
        // needed.
        StringBuilder builder = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; y++) {
            byte[] row = grid[y];
            for (int x = 0; x < width; x++) {
                switch (row[x]) {

                    case 0:
                        builder.append(" 0");
                        break;
                    case 1:
                        builder.append(" 1");
                        break;
                    // Any value other than 0 or 1, such as -1 or 2, prints as two spaces, which
                    // keeps columns aligned.
                    default:
                        builder.append("  ");
                        break;
                }
            }
            builder.append('\n');
        }
        return builder.toString();
    }
}
