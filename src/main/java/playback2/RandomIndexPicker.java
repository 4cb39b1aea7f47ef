/*
 * Hands out each index from 0 to length-1 exactly once in random order, starting with fixedIndex
 * unless that is -1, and tracks the indices already drawn in a BitSet. With length 0 and no fixed
 * index, the first call already returns -1.
 */
package playback2;

import java.util.BitSet;
import java.util.Random;

// Returns the fixed index first, then unused random indices; -1 once all are used
public final class RandomIndexPicker implements IndexSource {
    public final int fixedIndex;
    public final int length;
    public final Random random;
    public final BitSet usedIndices;

    public RandomIndexPicker(final int fixedIndex, final int length) {
        this.fixedIndex = fixedIndex;
        this.length = length;
        this.random = new Random();
        this.usedIndices = new BitSet(length);
    }

    @Override
    public final int next() {
        final BitSet usedIndices = this.usedIndices;
        final int fixedIndex = this.fixedIndex;
        if (fixedIndex != -1 && !usedIndices.get(fixedIndex)) {
            usedIndices.set(fixedIndex);
            return fixedIndex;
        }
        if (usedIndices.cardinality() == this.length) {
            return -1;
        }
        final int length = this.length;
        int nextInt;
        // Rejection sampling redraws until an unused index appears; the cardinality check above
        // ensures one exists, though draws slow down as the set fills. For example, fixedIndex 2
        // and length 4 yield 2, then 0, 1 and 3 in some order, then -1.
        do {
            nextInt = this.random.nextInt(length);
        } while (usedIndices.get(nextInt));
        usedIndices.set(nextInt);
        return nextInt;
    }

}
