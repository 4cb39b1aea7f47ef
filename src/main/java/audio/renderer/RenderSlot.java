/*
 * Pairs one sample buffer, made to hold at least 5760 bytes, with an atomic busy flag;
 * AudioRenderer keeps five of these and marks one busy while the native renderer holds its data.
 */
package audio.renderer;

import java.util.concurrent.atomic.AtomicBoolean;

import decoder.DecoderInputBuffer;

public final class RenderSlot {

    public final DecoderInputBuffer inputBuffer;
    public final AtomicBoolean busy = new AtomicBoolean();

    public RenderSlot() {
        DecoderInputBuffer decoderInputBuffer = new DecoderInputBuffer(2);
        this.inputBuffer = decoderInputBuffer;
        decoderInputBuffer.ensureCapacity(5760);
    }

    public final void setBusy(boolean busy) {
        this.busy.set(busy);
    }

}
