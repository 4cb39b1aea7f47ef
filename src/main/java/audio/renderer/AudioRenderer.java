/*
 * Feeds encoded audio samples from the player's source into a native renderer, and acts as the
 * player's media clock using positions the native side reports back. render() reads samples into a
 * ring of five RenderSlot buffers, marks each one busy and enqueues it natively with its slot
 * index. The native side hands that index back through onSessionId, which posts to the handler so
 * the slot is freed on the handler's looper thread. Native errors and failing calls become a
 * pendingException, which throwIfError throws once from the next lifecycle or render call.
 * onEnabled must run before callbacks arrive, since it creates the handler they post to;
 * onDisabled resets the slots, the counter and the end and error flags.
 */
package audio.renderer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.activity.n_2;
import androidx.lifecycle.b1_2;

import app.music.offline.DrmException;
import app.music.offline.ErrorCodeException;

import com.apple.android.music.renderer.javanative.SVAudioDecoderConfig$SVAudioDecoderConfigSRef;
import com.apple.android.music.renderer.javanative.SVError;
import com.apple.android.music.renderer.javanative.SVFuseAudioRendererJNI$SVFuseAudioRenderer;
import com.apple.android.music.renderer.javanative.SVOpenSLESEngine$SVOpenSLESEnginePtr;

import player.BaseRenderer;
import player.Format;
import player.FormatHolder;
import player.PlaybackParameters;
import player.RendererException;

import audio.AudioRendererEventListener;

import media.MediaClock;

import decoder.CryptoInfo;
import decoder.DecoderCounters;
import decoder.DecoderInputBuffer;

import bridge.NativeRenderer;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * As its own MediaClock, returned from getMediaClock, getPositionUs reports the last position the
 * native side sent rather than keeping time itself.
 */
public final class AudioRenderer extends BaseRenderer implements Handler.Callback, MediaClock, AudioSinkListener {

    /**
     * Computed once at class load for 44.1 kHz stereo 16-bit PCM, the same parameters onEnabled
     * uses for the AudioTrack it creates.
     */
    public static final int minBufferSize = AudioTrack.getMinBufferSize(44100,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Created in onEnabled on the calling thread's looper and set to null in onDisabled;
     * onSessionId and onError post to it, so they need an enabled renderer.
     */
    public Handler handler;
    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    /**
     * Atomic because onPosition writes it from native callbacks while getPositionUs reads it; the
     * value is in microseconds.
     */
    public final AtomicLong positionUs;
    public AudioTrack audioTrack;
    public final FormatHolder formatHolder;
    public Format format;
    /**
     * Holds the concatenated initializationData of the current format, filled by updateFormat and
     * passed into every native decoder config. It is a 64-byte direct buffer, so put throws
     * BufferOverflowException when that data is longer.
     */
    public final ByteBuffer configBuffer;
    /**
     * Used as a ring of five slots: writeIndex names the next slot to fill, and render returns
     * while that slot is still busy.
     */
    public final ArrayList<RenderSlot> pendingSamples;
    public int writeIndex;
    public final DecoderInputBuffer inputBuffer;
    /**
     * Only count is used, as a running sample id: the first enqueued sample gets id 1, and
     * onDisabled resets it to 0.
     */
    public final DecoderCounters sampleCounter;
    /**
     * Set once the source delivers a buffer carrying flag 4; isEnded also needs reachedEnd, which
     * onUnderrun sets only after this.
     */
    public boolean inputStreamEnded;
    public final AtomicBoolean reachedEnd;
    /**
     * Held weakly so that onEnabled can rebuild the native renderer only while the engine still
     * exists.
     */
    public final WeakReference<SVOpenSLESEngine$SVOpenSLESEnginePtr> enginePtr;
    public NativeRenderer renderer;
    /**
     * Copy of the crypto settings last sent to the native renderer, so setCrypto runs only when a
     * sample's settings differ.
     */
    public CryptoInfo lastCryptoInfo;
    /**
     * A recorded failure waiting to be thrown; errorRaised marks that it has already been thrown,
     * so each failure surfaces once.
     */
    public RendererException pendingException;
    public boolean errorRaised;
    /**
     * Marks that a backward position jump was already seen; start, stop, reset and a stream change
     * clear it.
     */
    public boolean positionWarned;

    /**
     * Builds the native renderer and points its four observers, plus the renderer observer, at
     * this object; onEnabled repeats the same wiring when renderer is null.
     */
    public AudioRenderer(Handler handler, AudioRendererEventListener eventListener, SVOpenSLESEngine$SVOpenSLESEnginePtr openSLESEngine) {
        super(1);
        this.eventDispatcher = new AudioRendererEventListener.EventDispatcher(handler, eventListener);
        this.positionUs = new AtomicLong();
        this.formatHolder = new FormatHolder();
        this.configBuffer = ByteBuffer.allocateDirect(64);
        this.pendingSamples = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            this.pendingSamples.add(i, new RenderSlot());
        }
        this.writeIndex = 0;
        this.inputBuffer = new DecoderInputBuffer(0);
        this.sampleCounter = new DecoderCounters();
        this.inputStreamEnded = false;
        this.reachedEnd = new AtomicBoolean();
        this.enginePtr = new WeakReference<>(openSLESEngine);
        this.renderer = new NativeRenderer(openSLESEngine);
        this.renderer.underrunObserver.setObserverJNI(this);
        this.renderer.releaseObserver.setObserverJNI(this);
        this.renderer.positionObserver.setObserverJNI(this);
        this.renderer.errorObserver.setObserverJNI(this);
        this.renderer.audioRenderer.setRendererObserver(this.renderer.rendererObserver);
        this.lastCryptoInfo = null;
        this.pendingException = null;
        this.errorRaised = false;
        this.positionWarned = false;
    }

    public static final class AudioRenderException extends Exception {
        public AudioRenderException(String errorDescription) {
            super(errorDescription);
        }
    }

    @Override
    public final void onUnderrun() {
        // An underrun counts as the end of playback only after the input has ended; earlier
        // underruns leave reachedEnd unchanged.
        if (this.inputStreamEnded) {
            reachedEnd.set(true);
        }
    }

    @Override
    public final void onSessionId(int sessionId) {
        // The int from the native side is used as a slot index: handleMessage reads arg1 of
        // message 1 as the pendingSamples entry to free.
        Message message = this.handler.obtainMessage(1, sessionId, 0);
        this.handler.sendMessage(message);
    }

    @Override
    public final void onError(int errorCode, int extendedErrorCode, String errorMessage) {
        // Posted rather than handled here, so that pendingException is set on the handler thread;
        // handleMessage turns the codes into exceptions.
        Message message = this.handler.obtainMessage(3, errorCode, extendedErrorCode, errorMessage);
        this.handler.sendMessage(message);
    }

    @Override
    public final void onPosition(long newPositionUs) {
        // Once playback has ended, later reports are dropped so the clock keeps its last value.
        if (this.inputStreamEnded && this.reachedEnd.get()) {
            return;
        }
        long oldPlaybackPos = this.positionUs.get();
        // A lower position still replaces the stored one; positionWarned only marks that one
        // backward jump was seen.
        if (newPositionUs < oldPlaybackPos && !this.positionWarned) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("updatePlaybackPosition() ERROR oldPlaybackPos: ");
            stringBuilder.append(oldPlaybackPos);
            stringBuilder.append(" newPlaybackPos: ");
            stringBuilder.append(newPositionUs);
            new AudioRenderException(stringBuilder.toString());
            this.positionWarned = true;
        }
        this.positionUs.set(newPositionUs);
    }

    @Override
    public final void onStarted() {
        // Clears the end flags so that a restarted stream is not reported as ended, then starts
        // native playback; a failing SVError goes through handleRendererError.
        throwIfError();
        this.inputStreamEnded = false;
        this.reachedEnd.set(false);
        this.positionWarned = false;
        SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = this.renderer.audioRenderer;
        handleRendererError(audioRenderer != null ? audioRenderer.start() : null);
        if (audioTrack != null) {
            // An IllegalStateException from the AudioTrack is caught here, so it does not end this
            // start call.
            try {
                this.audioTrack.play();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public final void onStopped() {
        this.positionWarned = false;
        throwIfError();
        SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = this.renderer.audioRenderer;
        handleRendererError(audioRenderer != null ? audioRenderer.pause() : null);
        if (audioTrack != null) {
            try {
                this.audioTrack.pause();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public final void onDisabled() {
        // Clears the sample ids, the crypto cache and the error state, so that a re-enabled
        // renderer starts fresh.
        this.sampleCounter.count = 0;
        this.lastCryptoInfo = null;
        this.pendingException = null;
        this.errorRaised = false;
        SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = this.renderer.audioRenderer;
        if (audioRenderer != null) {
            audioRenderer.reset();
        }
        for (int i = 0; i < this.pendingSamples.size(); i++) {
            RenderSlot sample = pendingSamples.get(i);
            // Every slot is freed and emptied, and its crypto info goes back to mode 1 with no key
            // or iv, so no slot stays busy across a disable.
            sample.busy.set(false);
            sample.inputBuffer.cryptoInfo.key = null;
            sample.inputBuffer.cryptoInfo.iv = null;
            sample.inputBuffer.cryptoInfo.mode = 1;
            sample.inputBuffer.clear();
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        format = null;
        inputStreamEnded = false;
        reachedEnd.set(false);
        writeIndex = 0;
        // Removing queued messages before dropping the handler discards slot releases and errors
        // that are still waiting to be handled.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        positionUs.set(0L);
    }

    @Override
    public final void onEnabled() throws RendererException {
        final int minBuffSize = minBufferSize;
        throwIfError();
        if (handler == null) {
            handler = new Handler(Looper.myLooper(), this);
        }
        if (audioTrack == null) {
            audioTrack =  new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBuffSize, AudioTrack.MODE_STREAM);
        }
        if (renderer == null) {
            SVOpenSLESEngine$SVOpenSLESEnginePtr openSLESEngine = enginePtr.get();
            // Enabling fails with a RendererException when the engine has been collected or holds
            // a null pointer.
            if (openSLESEngine == null || openSLESEngine.get() == null) {
                throw RendererException.create(index, new RuntimeException("invalid openSLESEngine"));
            }
            renderer = new NativeRenderer(openSLESEngine);
            renderer.underrunObserver.setObserverJNI(this);
            renderer.releaseObserver.setObserverJNI(this);
            renderer.positionObserver.setObserverJNI(this);
            renderer.errorObserver.setObserverJNI(this);
            renderer.audioRenderer.setRendererObserver(renderer.rendererObserver);
        }
    }

    @Override
    public final int supportsFormat(Format format) {
        int currentFormatSupport = 0;
        String str = format.mimeType;
        throwIfError();
        // Returns 4 only for the MIME type audio/mp4a-latm when n_2.b(str) is also true, and 0 for
        // every other format.
        if (n_2.b(str) && "audio/mp4a-latm".equals(format.mimeType)) {
            currentFormatSupport = 4;
        }
        Integer.toBinaryString(currentFormatSupport);
        return currentFormatSupport;
    }

    @Override
    public final void onStreamChanged(Format[] formats, long offsetUs) {
        Objects.toString(formats[0]);
        throwIfError();
        // updateFormat must come first, because it refills configBuffer, which the native config
        // below is built from.
        updateFormat(formats[0]);
        this.formatHolder.format = this.format;
        this.inputStreamEnded = false;
        this.reachedEnd.set(false);
        this.positionWarned = false;
        SVError initError = null;
        this.lastCryptoInfo = null;
        if (renderer != null) {
            SVFuseAudioRendererJNI$SVFuseAudioRenderer currentRenderer = renderer.audioRenderer;
            // A state of 0, which is also used when there is no native renderer, leads to a fresh
            // init; any other state queues a config change to take effect at offsetUs.
            int ok = currentRenderer != null ? currentRenderer.state() : 0;
            if (ok == 0) {
                NativeRenderer nativeRenderer = renderer;
                Format previousFormat = this.format;
                int avPrevChannels = 0;
                int channels = previousFormat.channelCount;
                // A count or rate that is not positive is passed as 0, so a channelCount of -1
                // becomes 0.
                if (channels > 0) {
                    avPrevChannels = channels;
                }
                int avSampleRate = 0;
                int sampleRate = previousFormat.sampleRate;
                if (sampleRate > 0) {
                    avSampleRate = sampleRate;
                }
                SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = nativeRenderer.audioRenderer;
                if (audioRenderer != null) {
                    SVAudioDecoderConfig$SVAudioDecoderConfigSRef config = SVAudioDecoderConfig$SVAudioDecoderConfigSRef.create(configBuffer, avPrevChannels, avSampleRate);
                    initError = audioRenderer.init(config);
                    // The native config is released right after init copies or uses it, which is
                    // why it is created anew for each call.
                    config.deallocate();
                }
                // A failed init is stored as pendingException and thrown at once through
                // throwIfError.
                if (initError == null || initError.errorCode() != 0) {
                    this.pendingException = RendererException.create(index, new RuntimeException(initError.errorDescription()));
                    throwIfError();
                }
            } else {
                NativeRenderer nativeRenderer = this.renderer;
                Format previousFormat = format;
                int avPrevChannels = 0;
                int channels = previousFormat.channelCount;
                if (channels > 0) {
                    avPrevChannels = channels;
                }
                int avSampleRate = 0;
                int sampleRate = previousFormat.sampleRate;
                if (sampleRate > 0) {
                    avSampleRate = sampleRate;
                }
                SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = nativeRenderer.audioRenderer;
                if (audioRenderer != null) {
                    SVAudioDecoderConfig$SVAudioDecoderConfigSRef config = SVAudioDecoderConfig$SVAudioDecoderConfigSRef.create(configBuffer, avPrevChannels, avSampleRate);
                    audioRenderer.enqueueAudioConfigChange(offsetUs, config);
                    config.deallocate();
                }
            }
        }
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {
        // Each pass first throws any pending error, then fills at most one slot; the loop
        // continues while reads keep producing work and returns once a slot is busy, input has
        // ended, or no sample is available.
        while (true) {
            throwIfError();
            if (this.inputStreamEnded) {
                return;
            }
            // Until a format is known, reads are made with the flag set to true: a format result
            // sets it and loops, an end-of-stream buffer ends the input, and anything else
            // returns.
            if (this.format == null) {
                this.inputBuffer.clear();
                int result = readSource(this.formatHolder, this.inputBuffer, true);
                if (result == -5) {
                    Objects.toString((Format) formatHolder.format);
                    updateFormat((Format) formatHolder.format);
                    this.eventDispatcher.inputFormatChanged();
                    continue;
                }
                if (result == -4) {
                    b1_2.i(this.inputBuffer.hasFlag(4));
                    this.inputStreamEnded = true;
                }
            } else {
                // When the slot at writeIndex is still held by the native side, nothing can be
                // read; render returns until the handler frees it.
                RenderSlot nextSample = pendingSamples.get(writeIndex);
                if (!nextSample.busy.get()) {
                    int result = readSource(this.formatHolder, nextSample.inputBuffer, false);
                    if (result == -4) {
                        boolean sampleEndReached = nextSample.inputBuffer.hasFlag(4);
                        // The end-of-stream buffer is still enqueued below, with inputStreamEnded
                        // passed as true in the last argument.
                        if (sampleEndReached) {
                            nextSample.inputBuffer.data.position();
                            this.inputStreamEnded = true;
                        } else if (nextSample.inputBuffer.isDecodeOnly()) {
                            nextSample.inputBuffer.data.position();
                            nextSample.setBusy(false);
                            nextSample.inputBuffer.clear();
                            continue;
                        }
                        CryptoInfo lastCryptoInfo = this.lastCryptoInfo;
                        CryptoInfo cryptoInfo = nextSample.inputBuffer.cryptoInfo;
                        // The crypto info is copied so that later buffer reuse cannot change the
                        // cached settings. Mode 3 sends the key and iv, modes 2 and 6 an empty iv,
                        // and modes 5 and 7 a null iv; any other mode sends nothing.
                        if (lastCryptoInfo == null || !lastCryptoInfo.equals(cryptoInfo)) {
                            this.lastCryptoInfo = new CryptoInfo(cryptoInfo);
                            cryptoInfo = this.lastCryptoInfo;
                            int i2 = cryptoInfo.mode;
                            switch (i2) {
                                case 3:
                                    this.renderer.setCrypto(i2, cryptoInfo.key, cryptoInfo.iv);
                                    break;
                                case 2:
                                case 6:
                                    this.renderer.setCrypto(i2, cryptoInfo.key, new byte[0]);
                                    break;
                                case 5:
                                case 7:
                                    this.renderer.setCrypto(i2, cryptoInfo.key, null);
                                    break;
                                default:
                                    break;

                            }
                        }
                        int sampleId = ++this.sampleCounter.count;
                        nextSample.setBusy(true);
                        nextSample.inputBuffer.data.position();
                        SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = this.renderer.audioRenderer;
                        if (audioRenderer != null) {
                            // The data buffer's position after the read is passed as the sample
                            // size, and writeIndex lets the native side name the slot when it
                            // releases it.
                            audioRenderer.enqueueSample(this.writeIndex, nextSample.inputBuffer.timeUs, (long) sampleId, nextSample.inputBuffer.data, nextSample.inputBuffer.data.position(), this.inputStreamEnded);
                        }
                        nextSample.inputBuffer.data.position();
                        // Advances through the ring, so index 4 wraps to 0.
                        this.writeIndex = (this.writeIndex + 1) % 5;
                        continue;
                    } else if (result == -5) {
                        Objects.toString((Format) formatHolder.format);
                        // A format equal to the current one changes nothing. A different one is
                        // queued natively with offset Long.MAX_VALUE rather than a stream offset.
                        if (!this.format.equals((Format) formatHolder.format)) {
                            Objects.toString(format);
                            Objects.toString((Format) formatHolder.format);
                            updateFormat((Format) formatHolder.format);
                            this.eventDispatcher.inputFormatChanged();
                            NativeRenderer nativeRenderer = this.renderer;
                            Format previousFormat = this.format;
                            int channels1 = 0;
                            int channels2 = previousFormat.channelCount;
                            if (channels2 > 0) {
                                channels1 = channels2;
                            }
                            int sampleRate1 = 0;
                            int sampleRate2 = previousFormat.sampleRate;
                            if (sampleRate2 > 0) {
                                sampleRate1 = sampleRate2;
                            }
                            SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = nativeRenderer.audioRenderer;
                            if (audioRenderer != null) {
                                SVAudioDecoderConfig$SVAudioDecoderConfigSRef config = SVAudioDecoderConfig$SVAudioDecoderConfigSRef.create(configBuffer, channels1, sampleRate1);
                                audioRenderer.enqueueAudioConfigChange(Long.MAX_VALUE, config);
                                config.deallocate();
                            }
                        }
                        continue;
                    } else if (result == -3) {
                        long playbackPosition = this.positionUs.get();
                        playbackPosition /= 1000;
                    } else {
                        if (result == -1) {
                            long playbackPosition = this.positionUs.get();
                            playbackPosition /= 1000;
                        }
                        continue;
                    }
                }
            }
            return;
        }
    }

    @Override
    public final boolean isEnded() {
        // Both conditions are needed: the input must have ended, and the native side must have
        // underrun afterwards.
        return this.inputStreamEnded && this.reachedEnd.get();
    }

    @Override
    public final void onMessage(int what, Object obj) {
        // Message 2 carries a Float volume that is passed straight to the native renderer; other
        // messages only check for errors.
        if (what == 2) {
            NativeRenderer nativeRenderer = this.renderer;
            float volume = ((Float) obj).floatValue();
            SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = nativeRenderer.audioRenderer;
            if (audioRenderer != null) {
                audioRenderer.setVolume(volume);
            }
        }
        throwIfError();
    }

    @Override
    public final boolean isReady() {
        int ok = 0;
        SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = this.renderer.audioRenderer;
        // Ready when native data is still pending, or when a format is known and the source
        // reports it can supply data.
        boolean bufferState = audioRenderer != null ? audioRenderer.hasPendingData() : false;
        if (format != null) {
            ok = 1;
        }
        boolean playbackAvailable = isSourceReady();
        return bufferState || (ok != 0 && playbackAvailable);
    }

    @Override
    public final MediaClock getMediaClock() {
        return this;
    }

    @Override
    public final long getPositionUs() {
        return this.positionUs.get();
    }

    @Override
    public final PlaybackParameters getPlaybackParameters() {
        return PlaybackParameters.DEFAULT;
    }

    @Override
    public final PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
        return null;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Message 1 frees a slot and message 3 records an error; any other message is left
        // unhandled by returning false.
        int i = message.what;
        if (i != 1) {
            if (i != 3) {
                return false;
            }
            String errorMessage = (String) message.obj;
            Exception cause;
            switch (message.arg1) {
                // Codes -20 to -28 become a DrmException, and any other code an ErrorCodeException
                // with the native message. Either is only stored here and is thrown by the next
                // throwIfError.
                case -28:
                case -27:
                case -26:
                case -25:
                case -24:
                case -23:
                case -22:
                case -21:
                case -20:
                    cause = new DrmException(message.arg1);
                    break;
                default:
                    cause = new ErrorCodeException(errorMessage, message.arg1);
                    break;
            }
            this.pendingException = RendererException.create(index, cause);
            return true;
        }
        // arg1 is the slot index the native side released; clearing the buffer lets render refill
        // this slot when writeIndex reaches it.
        RenderSlot sample = this.pendingSamples.get(message.arg1);
        sample.setBusy(false);
        sample.inputBuffer.clear();
        return true;
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        throwIfError();
        // The clock jumps to the new position at once, and the native renderer is asked to discard
        // data at that position; a failure goes through handleRendererError.
        this.positionUs.set(positionUs);
        this.positionWarned = false;
        SVFuseAudioRendererJNI$SVFuseAudioRenderer audioRenderer = this.renderer.audioRenderer;
        handleRendererError(audioRenderer != null ? audioRenderer.discardData(positionUs) : null);
    }

    public final void handleRendererError(SVError avError) {
        // A null result, code 0 or code -2 is not treated as an error. Only the first failure, and
        // only while none is pending, is recorded and thrown at once.
        if (avError != null && avError.errorCode() != 0 && avError.errorCode() != -2 && !this.errorRaised && this.pendingException == null) {
            this.errorRaised = true;
            this.pendingException = RendererException.create(index, new RuntimeException(avError.errorDescription()));
            throwUnchecked(this.pendingException);
        }
    }

    public final void throwIfError() {
        // Throws a pending failure once; after that errorRaised keeps later calls quiet until
        // onDisabled clears both fields.
        if (!this.errorRaised) {
            RendererException pendingException = this.pendingException;
            if (pendingException != null) {
                this.errorRaised = true;
                throwUnchecked(pendingException);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Replaces the format and refills configBuffer with the initializationData arrays in order.
     * clear resets the position to 0, so two arrays of 2 and 3 bytes leave the position at 5.
     */
    public final void updateFormat(Format newFormat) {
        this.format = newFormat;
        Format fmt = this.format;
        String id = fmt.id;
        String language = fmt.language;
        String mimeType = fmt.mimeType;
        String codecs = fmt.codecs;
        int selectionFlags = fmt.selectionFlags;
        int channels = fmt.channelCount;
        int sampleRate = fmt.sampleRate;
        this.configBuffer.clear();
        for (byte[] csdBuffer : this.format.initializationData) {
            this.configBuffer.put(csdBuffer);
        }
        int i = 0;
        for (int position = this.configBuffer.position(); i < position; position = position) {
            String.format("%02x", this.configBuffer.get(i));
            i++;
        }
    }

}
