/*
 * Plays compressed audio by feeding source samples into a native decoder through five rotating
 * input slots, then writing the decoded PCM from eight registered output buffers into a
 * DefaultAudioSink; the renderer also acts as the playback clock, using the sink's position. Each
 * render call first moves at most one decoded buffer into the sink, then reads and enqueues
 * samples until a slot is busy or no data is available. Decoder callbacks (onSessionId, onError)
 * post messages to a Handler created in onEnabled. handleMessage then either frees an input slot
 * or stores an exception, which the next maybeThrowPlaybackException call throws once. A format
 * change halts input and waits for the output to drain to end of stream; the decoder and sink are
 * then stopped, reconfigured and restarted.
 */
package audio.renderer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.activity.n_2;
import androidx.lifecycle.b1_2;
import androidx.recyclerview.widget.v;

import app.music.offline.AudioDecoderException;
import app.music.offline.DrmException;
import app.music.offline.ErrorCodeException;

import com.apple.android.music.renderer.javanative.SVAudioDecoderConfig;
import com.apple.android.music.renderer.javanative.SVAudioDecoderJNI;
import com.apple.android.music.renderer.javanative.SVBuffer;
import com.apple.android.music.renderer.javanative.SVError;
import com.google.android.gms.internal.ads.iz;

import text.Util;

import strings.Joiner;

import player.BaseRenderer;
import player.Format;
import player.FormatHolder;
import player.PlaybackParameters;
import player.RendererException;

import sink.AudioCapabilities;
import sink.AudioProcessor;
import sink.AudioRendererEventListener;
import sink.AudioSinkException;
import sink.DefaultAudioSink;

import clock.MediaClock;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import decoder.CryptoInfo;
import decoder.DecoderCounters;
import decoder.DecoderInputBuffer;

import codec.AudioDecoderWrapper;

public final class AudioDecoderRenderer extends BaseRenderer implements Handler.Callback, AudioSinkException.AudioSinkListener, MediaClock, DecoderObserver {

    /**
     * Message code whose arg1 is an index into pendingInputs; handleMessage frees that slot rather
     * than touching any session id.
     */
    private static final int MSG_SET_AUDIO_SESSION_ID = 1;
    /**
     * Message code for decoder errors, where arg2 carries the numeric error code and obj carries
     * the text.
     */
    private static final int MSG_DECODER_ERROR = 3;
    /**
     * These two values are compared against the error code in arg2, not against msg.what, and they
     * select the detailed diagnostic message.
     */
    private static final int MSG_DECODER_ERROR_INVALID_SUBSCRIPTION      = -40;

    private static final int MSG_DECODER_ERROR_PURCHASE_UNKNOWN_USER     = -41;


    /**
     * Only used by render while no input format is known yet; samples for the decoder go through
     * the buffers in pendingInputs.
     */
    public final DecoderInputBuffer inputBuffer;
    /**
     * Ring of five input slots; a slot stays busy from enqueueSample until a
     * MSG_SET_AUDIO_SESSION_ID message with its index clears it.
     */
    public final ArrayList<PendingInput> pendingInputs;
    public int audioSessionId;
    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    public final FormatHolder formatHolder;
    public final ArrayList<ByteBuffer> outputBuffers;
    public final AudioCapabilities audioCapabilities;
    public final DecoderCounters decoderCounters;
    /**
     * Holds the concatenated format initialization data passed to the decoder's init and
     * config-change calls; it is limited to 64 bytes.
     */
    public final ByteBuffer configBuffer;
    public AudioDecoderWrapper audioDecoderWrapper;
    public long currentPositionUs;
    /**
     * Next slot in pendingInputs to fill, always in the range 0 to 4.
     */
    public int inputIndex;
    /**
     * Index of the output buffer currently being written to the sink, or -1 when none is partly
     * written.
     */
    public int outputBufferIndex;
    public long outputBufferTimeUs;
    /**
     * When set, the next getPositionUs accepts the sink position even if it is smaller than
     * currentPositionUs.
     */
    public boolean pendingPositionReset;
    /**
     * Set once the output has drained after a format change; together with formatChanged it
     * triggers reconfiguration in render.
     */
    public boolean outputEosPending;
    public Format inputFormat;
    /**
     * Output parameters cached by createOutputBuffers; needsOutputBuffers compares them with the
     * decoder's current values.
     */
    public int sampleRate;
    public int channelCount;
    public int encoding;
    public int framesPerPacket;


    /**
     * Last protection info sent to the decoder, so setEncryptionInfo is only called again when a
     * sample's info differs.
     */
    public CryptoInfo cryptoInfo;
    public Handler handler;
    public DefaultAudioSink audioSink;
    /**
     * Set when a new format is queued to the decoder; while it is set, render stops reading input.
     */
    public boolean formatChanged;
    public boolean inputStreamEnded;
    public boolean outputStreamEnded;
    /**
     * Ensures a stored playbackException is thrown only once until onDisabled clears it.
     */
    public boolean playbackErrorReported;
    public RendererException playbackException;

    public AudioDecoderRenderer(AudioCapabilities capabilities, int viewId, Handler eventTarget, AudioRendererEventListener eventListener) {
        super(1);
        this.eventDispatcher = new AudioRendererEventListener.EventDispatcher(eventTarget, eventListener);
        this.currentPositionUs = 0L;
        this.formatHolder = new FormatHolder();
        this.configBuffer = ByteBuffer.allocateDirect(64);
        this.pendingInputs = new ArrayList<>(5);
        // Fills all five slots up front, because render and handleMessage index pendingInputs
        // directly.
        for (int index = 0; index < 5; index++) {
            this.pendingInputs.add(index, new PendingInput());
        }
        this.inputIndex = 0;
        this.inputBuffer = new DecoderInputBuffer(0);
        this.decoderCounters = new DecoderCounters();
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
        this.formatChanged = false;
        this.outputEosPending = false;
        AudioDecoderWrapper wrapper = new AudioDecoderWrapper();
        this.audioDecoderWrapper = wrapper;
        // All three wrapper callbacks report to this renderer, so decoder events reach
        // onSessionId, onError and the sink listener methods.
        wrapper.inputCallback.setObserverJNI(this);
        wrapper.outputCallback.setObserverJNI(this);
        wrapper.eventCallback.setObserverJNI(this);
        wrapper.decoder.setObserver(wrapper.observer);
        cryptoInfo = null;
        // The constructor's viewId serves as the initial audio session id.
        this.audioSessionId = viewId;

        DefaultAudioSink sink = new DefaultAudioSink(capabilities, new AudioProcessor[0]);
        this.audioSink = sink;
        sink.listener = this;
        int sessionId = this.audioSessionId;
        // The sink is reset only when the session id actually changes, which avoids a needless
        // teardown.
        if (sink.audioSessionId != sessionId) {
            sink.audioSessionId = sessionId;
            sink.reset();
        }

        this.audioCapabilities = capabilities;
        this.playbackException = null;
        this.playbackErrorReported = false;
        this.outputBuffers = new ArrayList<>(8);
        this.outputBufferIndex = -1;
        this.outputBufferTimeUs = 0L;
        this.pendingPositionReset = false;
        this.sampleRate = 0;
        this.channelCount = 0;
        this.encoding = 0;
        this.framesPerPacket = 0;
    }

    @Override
    public final void render(long timeUs, long timeElapsedUs) {
        boolean outputSampleRendered;
        long timeUsMsec = timeUs / 1000;
        long timeElapsedUsMsec = timeElapsedUs / 1000;

        int out;
        // While no format is known, a read requiring a format runs first; any result other than a
        // format read (-5) or buffer read (-4) ends this render call.
        if (this.inputFormat == null) {
            DecoderInputBuffer buffer = this.inputBuffer;
            buffer.clear();
            out = this.readSource(this.formatHolder, buffer, true);
            if (out != -5) {
                if (out != -4) {
                    return;
                }
                b1_2.i(buffer.hasFlag(4));
                // A buffer arriving before any format is taken as the end of input, so the
                // renderer can finish without ever configuring the decoder.
                this.inputStreamEnded = true;
                return;
            }
            Objects.toString((Format) this.formatHolder.format);
        }
        // Reconfiguration runs only after a format change has drained (outputEosPending) and the
        // sink has played out everything written to it, so no old-format audio is cut off.
        if (formatChanged && outputEosPending && !audioSink.hasPendingData()) {
            if (audioDecoderWrapper.decoder != null) {
                // The decoder is stopped and its output buffers are unregistered before init, so
                // no buffer from the old configuration stays registered.
                audioDecoderWrapper.decoder.stop();
            }
            if (audioDecoderWrapper.decoder != null) {
                audioDecoderWrapper.decoder.clearOutputBuffers();
                releaseRegisteredBuffers(audioDecoderWrapper.registeredBuffers);
            }
            audioSink.reset();
            initOrReconfigureDecoder(inputFormat);
            // Output buffers are rebuilt only if the new configuration changed the sample rate,
            // channel count or output format, or if the decoder asks for them; otherwise the
            // existing eight are kept.
            if (needsOutputBuffers()) {
                ByteBuffer[] outputBuffers = createOutputBuffers();
                setOutputBuffers(outputBuffers);
                this.outputBuffers.clear();
                this.outputBuffers.addAll(Arrays.asList(outputBuffers));
            }
            // The sink is configured after createOutputBuffers has refreshed sampleRate and
            // channelCount, because updateAudioSink reads those fields.
            updateAudioSink(inputFormat);
            SVError error = null;
            if (audioDecoderWrapper.decoder != null) {
                error = audioDecoderWrapper.decoder.start();
            }
            throwDecoderError(error);
            audioSink.play();
            formatChanged = false;
            outputEosPending = false;
        }
        ByteBuffer outputBuffer = null;
        // While a drained format change is still waiting for the sink to empty, no further decoded
        // output is pulled.
        if (!formatChanged || !outputEosPending) {
            boolean sendOutputEOS = false;
            // A new decoded buffer is requested only when none is in progress or the current one
            // was fully consumed; a partly written buffer is resumed at its current position.
            if (outputBufferIndex == -1 || !outputBuffers.get(outputBufferIndex).hasRemaining()) {
                SVBuffer svBuffer = null;
                if (audioDecoderWrapper.decoder != null) {
                    svBuffer = audioDecoderWrapper.decoder.bufferToBeRendered();
                }
                if (svBuffer != null) {
                    // The SVBuffer id equals the buffer's index in outputBuffers, because
                    // setOutputBuffers registers each buffer with its array index as id.
                    outputBufferIndex = svBuffer.id();
                    outputBufferTimeUs = svBuffer.ts();
                    outputStreamEnded = svBuffer.isEOS();
                    outputBuffer = outputBuffers.get(outputBufferIndex);
                    if (outputBuffer != null) {
                        // Limiting to occupancy ensures that only the decoded bytes are handed to
                        // the sink.
                        outputBuffer.limit(svBuffer.occupancy());
                    }

                }
            } else {
                outputBuffer = outputBuffers.get(outputBufferIndex);
            }
            if (outputBuffer != null) {
                try {
                    if (outputBuffer.limit() > 0) {
                        // handleBuffer returning true means the whole buffer was accepted, so it
                        // goes back to the decoder and is cleared for reuse; on false it is kept
                        // and retried on the next render.
                        if (audioSink.handleBuffer(outputBuffer, outputBufferTimeUs)) {
                            outputBuffer.position();
                            audioDecoderWrapper.releaseOutputBuffer(outputBufferIndex);
                            outputBuffer.clear();
                            outputSampleRendered = true;
                        } else {
                            outputSampleRendered = false;
                            outputBuffer.position();
                        }
                    } else if (outputStreamEnded) {
                        outputBuffer.position();
                        audioDecoderWrapper.releaseOutputBuffer(outputBufferIndex);
                        outputBuffer.clear();
                        outputSampleRendered = true;
                    } else {
                        outputSampleRendered = false;
                    }

                    // The sink is told to play to the end only after the last buffer has been
                    // accepted and the input has also ended.
                    boolean endOfStream = this.inputStreamEnded && this.outputStreamEnded;
                    if (this.formatChanged && this.outputStreamEnded) {
                        sendOutputEOS = true;
                    }

                    // During a format change, the decoder's end-of-stream buffer drains the sink
                    // and sets outputEosPending, which lets the next render reconfigure once the
                    // sink is empty.
                    if (outputSampleRendered && (endOfStream || sendOutputEOS)) {
                        audioSink.playToEndOfStream();
                        if (sendOutputEOS) {
                            outputEosPending = true;
                        }
                    }

                    if (outputSampleRendered) {
                        // Resetting to -1 makes the next render ask the decoder for a fresh
                        // buffer.
                        outputBufferIndex = -1;
                    }
                } catch (AudioSinkException.InitializationException |
                        AudioSinkException.WriteException e) {
                    e.printStackTrace();
                    // Sink failures are stored rather than thrown here; the
                    // maybeThrowPlaybackException call at the top of the input loop below throws
                    // them during this same render call.
                    this.playbackException = RendererException.createForRenderer(this.index, e);
                }
            }
        }
        do {
            maybeThrowPlaybackException();
            // Input stops at end of stream, and also during a format change, so that no new-format
            // samples reach the decoder before it is reconfigured.
            if (this.inputStreamEnded || this.formatChanged) {
                break;
            }
            PendingInput pendingInput = this.pendingInputs.get(this.inputIndex);
            // A busy slot means the decoder still holds its data; for example, once slots 0 to 4
            // are all enqueued and none is freed, inputIndex wraps to 0 and the loop ends.
            if (pendingInput.busy.get()) {
                break;
            }
            DecoderInputBuffer buffer = pendingInput.inputBuffer;
            out = this.readSource(this.formatHolder, buffer, false);
            switch (out) {
                case -5: // format read
                    Objects.toString((Format) this.formatHolder.format);
                    if (!iz.a(this.inputFormat, (Format) this.formatHolder.format)) {
                        Objects.toString(this.inputFormat);
                        Objects.toString((Format) this.formatHolder.format);
                        // onInputFormatChanged refills configBuffer with the new initialization
                        // data before the config-change request below reads it.
                        onInputFormatChanged((Format) this.formatHolder.format);
                        this.eventDispatcher.dispatchInputFormatChanged();
                        if (audioDecoderWrapper.decoder != null) {
                            SVAudioDecoderConfig.SVAudioDecoderConfigSRef shell = SVAudioDecoderConfig.SVAudioDecoderConfigSRef.create(1, configBuffer);
                            audioDecoderWrapper.decoder.enqueueAudioConfigChange(0L, shell);
                            shell.deallocate();
                        }
                        formatChanged = true;
                    }
                    break;

                case -4: // buffer read
                    boolean bufferEnder = buffer.hasFlag(4);
                    if (bufferEnder) {
                        buffer.data.position();
                        this.inputStreamEnded = true;
                    } else if (buffer.isDecodeOnly()) {
                        long temp = buffer.timeUs / 1000;
                        int sampleCount = decoderCounters.sampleCount;
                        buffer.data.position();
                        pendingInput.setBusy(false);
                        buffer.clear();
                        break;
                    }

                    CryptoInfo newCryptoInfo = this.cryptoInfo;
                    CryptoInfo sampleCryptoInfo = buffer.cryptoInfo;
                    // Protection info is sent only when it changes: type 3 passes both key and
                    // extra data, types 2 and 6 pass the key with an empty array, types 5 and 7
                    // pass the key with null, and any other type passes nulls.
                    if (newCryptoInfo == null || !newCryptoInfo.equals(sampleCryptoInfo)) {
                        newCryptoInfo = new CryptoInfo(sampleCryptoInfo);
                        this.cryptoInfo = newCryptoInfo;
                        int protectionType = newCryptoInfo.type;
                        if (protectionType == 3) {
                            audioDecoderWrapper.setEncryptionInfo(protectionType, cryptoInfo.keyData, cryptoInfo.extraData);
                        } else if (protectionType == 2 || protectionType == 6) {
                            audioDecoderWrapper.setEncryptionInfo(protectionType, cryptoInfo.keyData, new byte[0]);
                        } else if (protectionType == 5 || protectionType == 7) {
                            audioDecoderWrapper.setEncryptionInfo(protectionType, cryptoInfo.keyData, null);
                        } else {
                            audioDecoderWrapper.setEncryptionInfo(protectionType, null, null);
                        }
                    }

                    // The counter is incremented before it is read, so the first sample enqueued
                    // after onDisabled is numbered 1.
                    this.decoderCounters.sampleCount++;
                    long temp = buffer.timeUs / 1000;
                    int sampleCount = decoderCounters.sampleCount;
                    // The slot is marked busy before enqueueing, so a release message that arrives
                    // quickly cannot be overwritten by a later busy flag.
                    pendingInput.setBusy(true);
                    buffer.data.position();
                    // inputEnded is true only when this same sample carried the end flag, which
                    // tells the decoder that no more samples follow.
                    boolean inputEnded = this.inputStreamEnded;
                    AudioDecoderWrapper wrapper = this.audioDecoderWrapper;
                    int slot = this.inputIndex;
                    long sampleTimeUs = buffer.timeUs;
                    ByteBuffer data = buffer.data;
                    if (wrapper.decoder != null) {
                        // the sample is handed over from offset 0 with its size, then the position is restored
                        int size = data.position();
                        data.position(0);
                        wrapper.decoder.enqueueSample(slot, sampleTimeUs, sampleCount, data, size, inputEnded);
                        data.position(size);
                    }

                    buffer.data.position();
                    // Example: after slot 4 is enqueued, inputIndex becomes (4 + 1) % 5 = 0.
                    this.inputIndex = (this.inputIndex + 1) % 5;
                    break;

                case -3: // nothing read
                    // A nothing-read result (-3) ends this render call so the player can call
                    // again later.
                    temp = this.currentPositionUs / 1000L;
                    return;

                // For -1 the loop continues and reads again.
                case -1:
                    temp = this.currentPositionUs / 1000L;
                    break;

                default:

            }
        } while (true);
    }

    @Override
    public final MediaClock getMediaClock() {
        // The renderer is its own MediaClock, so playback position comes from getPositionUs below.
        return this;
    }

    @Override
    public final long getPositionUs() {
        // Long.MIN_VALUE means the sink has no position yet, in which case the last stored
        // position is returned unchanged.
        long newPositionUs = this.audioSink.getCurrentPositionUs(this.isEnded());
        long mCurrentPositionUs = this.currentPositionUs;
        if (newPositionUs != Long.MIN_VALUE) {
            if (!this.pendingPositionReset) {
                // The position never moves backward except right after a reset: with 5,000,000
                // stored and 4,990,000 reported, 5,000,000 is kept.
                newPositionUs = Math.max(mCurrentPositionUs, newPositionUs);
            }

            this.pendingPositionReset = false;
            this.currentPositionUs = newPositionUs;
        }
        return this.currentPositionUs;

    }

    @Override
    public final boolean isEnded() {
        // The renderer counts as ended only when both input and output have reached end of stream
        // and the sink has played everything written to it.
        return this.inputStreamEnded && this.outputStreamEnded && !this.audioSink.hasPendingData();

    }

    @Override
    public final boolean isReady() {
        boolean hasHandledOutputData = audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.hasPendingData() : false;
        boolean hasPendingOutputData = this.audioSink.hasPendingData();
        boolean hasInputFormat = this.inputFormat != null;
        boolean sourceReady = this.isSourceReady();

        // The renderer is ready if either the decoder or the sink still holds audio, or if a
        // format is known and the source can supply data.
        return hasHandledOutputData || hasPendingOutputData || hasInputFormat && sourceReady;
    }

    @Override
    public final int supportsFormat(Format codecs) {
        String msg = codecs.sampleMimeType;
        // A stored decoder error is raised even during format checks, so it comes out at the first
        // call that is made.
        this.maybeThrowPlaybackException();
        boolean supportedMime = n_2.b(msg) && "audio/mp4a-latm".equals(codecs.sampleMimeType);
        // Only "audio/mp4a-latm" that also passes the n_2.b check gets support level 4; every
        // other format gets 0.
        int capabilityFormatSupport = supportedMime ? 4 : 0;
        Integer.toBinaryString(capabilityFormatSupport);
        return capabilityFormatSupport;

    }

    @Override
    public final void release() {
    }

    @Override
    public final PlaybackParameters getPlaybackParameters() {
        return audioSink.playbackParameters;
    }

    @Override
    public final PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
        return audioSink.applyPlaybackParameters(playbackParameters);
    }


    @Override
    public final void onSessionId(int sessionId) {
        // The value reported through onSessionId becomes arg1, which handleMessage uses as a
        // pendingInputs index.
        Message msg = handler.obtainMessage(MSG_SET_AUDIO_SESSION_ID, sessionId, 0);
        handler.sendMessage(msg);
    }

    @Override
    public final void onError(int msgId, int errorCode, String error) {
        // Errors are posted to the handler and not thrown here, so they are handled on the thread
        // whose looper owns the handler.
        Message msg = handler.obtainMessage(MSG_DECODER_ERROR, msgId, errorCode, error);
        handler.sendMessage(msg);
    }

    @Override
    public final void onAudioSinkUnderrun(long bufferSizeMs, long elapsedSinceLastFeedMs, int bufferSize) {
        // During a format change, an underrun shows the sink has run dry, so it is treated like
        // the drained end-of-stream signal and reconfiguration can proceed.
        if (formatChanged) {
            outputEosPending = true;
        }
    }

    @Override
    public final void onPosition(long position) {
    }

    @Override
    public final void setAudioSessionId(int sessionId) {
        this.audioSessionId = sessionId;
    }

    @Override
    public final void onUnderrun() {
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SET_AUDIO_SESSION_ID:
                int bufferIndex = msg.arg1;
                // arg1 must be between 0 and 4, because pendingInputs has exactly five entries.
                PendingInput pendingInput = this.pendingInputs.get(bufferIndex);
                pendingInput.setBusy(false);
                // Clearing the freed slot's buffer lets render read the next sample into it.
                pendingInput.inputBuffer.clear();
                return true;

            case MSG_DECODER_ERROR:
                String errorMsg = (String) msg.obj;
                int errorCode = msg.arg2;
                Exception exception;
                switch (errorCode) {
                    // Error codes -20 through -28 become a DrmException carrying the code.
                    case -28:
                    case -27:
                    case -26:
                    case -25:
                    case -24:
                    case -23:
                    case -22:
                    case -21:
                    case -20:
                        exception = new DrmException(errorCode);
                        break;

                    case MSG_DECODER_ERROR_PURCHASE_UNKNOWN_USER:
                    case MSG_DECODER_ERROR_INVALID_SUBSCRIPTION:
                        // For these two codes, the message combines the input format, the cached
                        // output parameters and the current protection type to help with
                        // diagnosis.
                        String certCookieMessage = this.inputFormat != null ? ("inputFormat: " + this.inputFormat.toString()) : "inputFormat: ";
                        String outputMessage = " outputFormat: sampleRate[ " + this.sampleRate + " ] numOfChannels[ " + this.channelCount + " ] framesPerPacket[ " + this.framesPerPacket + " ] outputFormat[ " + this.encoding;
                        String encryptionMessage;
                        CryptoInfo info = this.cryptoInfo;
                        if (info != null) {
                            switch (info.type) {
                                case 3:
                                    // The lengths and hashCode values of the key arrays are logged
                                    // instead of their bytes; for Java arrays, hashCode identifies
                                    // the array instance rather than its contents.
                                    encryptionMessage = v.b(" encryption: PROTECTION_TYPE_SUBSCRIPTION sinf1 len: ",
                                            info.keyData != null ? info.keyData.length : 0, " hash: ",
                                            info.keyData != null ? info.keyData.hashCode() : 0, " sinf2 len: ")
                                            .append(this.cryptoInfo.extraData != null ? this.cryptoInfo.extraData.length : 0)
                                            .append(" hash: ")
                                            .append(this.cryptoInfo.extraData != null ? this.cryptoInfo.extraData.hashCode() : 0)
                                            .toString();
                                    break;
                                case 2:
                                    encryptionMessage = " encryption: PROTECTION_TYPE_PURCHASE_DP_INFO dpInfo len: " + (info.keyData != null ? info.keyData.length : 0) + " hash: " + (info.keyData != null ? info.keyData.hashCode() : 0);
                                    break;
                                case 6:
                                    encryptionMessage = " encryption: PROTECTION_TYPE_PURCHASE_SINF dpInfo len: " + (info.keyData != null ? info.keyData.length : 0) + " hash: " + (info.keyData != null ? info.keyData.hashCode() : 0);
                                    break;
                                case 5:
                                    encryptionMessage = " encryption: PROTECTION_TYPE_PASTIS_TS keyLen: " + (info.keyData != null ? info.keyData.length : 0) + " keyHash: " + (info.keyData != null ? info.keyData.hashCode() : 0);
                                    break;
                                case 7:
                                    encryptionMessage = " encryption: PROTECTION_TYPE_PASTIS_FMP4 keyLen: " + (info.keyData != null ? info.keyData.length : 0) + " keyHash: " + (info.keyData != null ? info.keyData.hashCode() : 0);
                                    break;
                                default:
                                    encryptionMessage = " encryption: ";
                                    break;
                            }
                        } else {
                            // A null cryptoInfo means no protection info has been seen since the
                            // last stream change or disable.
                            encryptionMessage = " encryption: NONE";
                        }
                        exception = new AudioDecoderException(Joiner.join(errorMsg, Util.concat(certCookieMessage, outputMessage, encryptionMessage)));
                        break;

                    default:
                        // Any other code, including unexpected ones, becomes an ErrorCodeException
                        // holding both the message and the code.
                        exception = new ErrorCodeException(errorMsg, errorCode);
                        break;
                }
                // The exception is only stored; the next render, start, stop, format check or
                // volume call throws it through maybeThrowPlaybackException.
                this.playbackException = RendererException.createForRenderer(this.index, exception);
                return true;

            default:
                return false;
        }
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        long positionMs = positionUs / 1000;
        this.maybeThrowPlaybackException();
        this.currentPositionUs = positionUs;
        // The flag lets the next getPositionUs accept a position earlier than the one before the
        // seek.
        this.pendingPositionReset = true;
        // Dropping the partly written buffer means no pre-seek audio is resumed after the reset.
        this.outputBufferIndex = -1;
        this.outputBufferTimeUs = 0L;
        this.audioSink.reset();
        SVError error = null;
        if (audioDecoderWrapper.decoder != null) {
            // discardData empties the decoder's queues so that decoding restarts from the new
            // position.
            error = audioDecoderWrapper.decoder.discardData();
        }
        throwDecoderError(error);
    }

    @Override
    public final void onStreamChanged(Format[] formats, long offsetUs) {
        long offsetMs = offsetUs / 1000L;
        Format codecs = formats[0];
        Objects.toString(codecs);

        this.maybeThrowPlaybackException();
        // A new stream clears both end flags, so isEnded stays false until the new stream reaches
        // its own end.
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
        // Clearing cryptoInfo makes the first sample of the new stream send its protection info
        // again.
        this.cryptoInfo = null;

        // fill the configuration buffer with the format's initialization data
        fillConfigBuffer(codecs);

        if (this.audioDecoderWrapper != null) {
            // This must run before onInputFormatChanged, because initOrReconfigureDecoder compares
            // the new format with the previous inputFormat.
            this.initOrReconfigureDecoder(codecs);
        }

        if (this.audioSink != null) {
            // This reads the sampleRate and channelCount that createOutputBuffers cached during
            // decoder init.
            this.updateAudioSink(codecs);

            DefaultAudioSink sink = this.audioSink;
            int sessionId = this.audioSessionId;
            if (sink.audioSessionId != sessionId) {
                sink.audioSessionId = sessionId;
                sink.reset();
            }

        }

        this.onInputFormatChanged(codecs);

    }

    @Override
    public final void onStarted() {
        this.maybeThrowPlaybackException();
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
        SVError error = null;
        if (audioDecoderWrapper.decoder != null) {
            error = audioDecoderWrapper.decoder.start();
        }
        // The sink starts playing before any decoder start error is raised.
        audioSink.play();
        throwDecoderError(error);
    }

    @Override
    public final void onStopped() {
        this.maybeThrowPlaybackException();
        SVError error = null;
        if (audioDecoderWrapper.decoder != null) {
            SVAudioDecoderJNI audioDecoder = audioDecoderWrapper.decoder;
            // Pausing keeps queued data in the decoder, unlike discardData in onPositionReset.
            error = audioDecoder.pause();
        }
        audioSink.pause();
        throwDecoderError(error);

    }

    @Override
    public final void onEnabled() {
        this.maybeThrowPlaybackException();
        if (this.handler == null) {
            // The handler is bound to the enabling thread's looper, so decoder callbacks run on
            // that thread, and it is created only once per enable.
            this.handler = new Handler(Looper.myLooper(), this);
        }
        // Decoder and sink are only rebuilt when missing; onDisabled resets them but does not drop
        // them.
        if (this.audioDecoderWrapper == null) {
            AudioDecoderWrapper wrapper = new AudioDecoderWrapper();
            this.audioDecoderWrapper = wrapper;
            wrapper.inputCallback.setObserverJNI(this);
            wrapper.outputCallback.setObserverJNI(this);
            wrapper.eventCallback.setObserverJNI(this);
            wrapper.decoder.setObserver(wrapper.observer);
        }
        if (this.audioSink == null) {
            this.audioSink = new DefaultAudioSink(this.audioCapabilities, new AudioProcessor[0]);
            this.audioSink.listener = this;
        }
        DefaultAudioSink sink = this.audioSink;
        int sessionId = this.audioSessionId;
        if (sink.audioSessionId != sessionId) {
            sink.audioSessionId = sessionId;
            sink.reset();
        }
    }

    @Override
    public final void onDisabled() {
        // Resetting the counter makes sample numbering restart at 1 after re-enabling.
        decoderCounters.sampleCount = 0;
        cryptoInfo = null;
        playbackException = null;
        playbackErrorReported = false;
        if (audioDecoderWrapper.decoder != null) {
            // Registered output buffers are freed after the decoder reset, so the decoder no
            // longer refers to them.
            audioDecoderWrapper.decoder.reset();
        }
        releaseRegisteredBuffers(audioDecoderWrapper.registeredBuffers);
        audioSink.reset();
        for (AudioProcessor audioProcessor : audioSink.audioProcessors) {
            audioProcessor.reset();
        }
        audioSink.audioSessionId = 0;
        audioSink.tunneling = false;
        // Every slot is freed and its protection data is cleared to type 1, so no stale key data
        // carries over into the next session.
        for (int index = 0; index < pendingInputs.size(); index++) {
            PendingInput mPendingInput = pendingInputs.get(index);
            mPendingInput.busy.set(false);
            DecoderInputBuffer buffer = mPendingInput.inputBuffer;
            CryptoInfo cryptoInfo = buffer.cryptoInfo;
            cryptoInfo.keyData = null;
            cryptoInfo.extraData = null;
            cryptoInfo.type = 1;
            buffer.clear();
        }
        for (int index = 0; index < outputBuffers.size(); index++) {
            ByteBuffer buffer = outputBuffers.get(index);
            buffer.clear();
        }
        formatChanged = false;
        inputStreamEnded = false;
        outputStreamEnded = false;
        inputIndex = 0;
        if (handler != null) {
            // Pending slot releases and errors from this session are removed, so they cannot
            // affect the next one.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        currentPositionUs = 0L;
        pendingPositionReset = false;
        outputBufferIndex = -1;
        outputBufferTimeUs = 0L;
        inputFormat = null;
        sampleRate = 0;
        channelCount = 0;
        encoding = 0;
        framesPerPacket = 0;
    }

    public final void maybeThrowPlaybackException() {
        // The stored exception is thrown at most once; later calls return quietly until onDisabled
        // clears both fields.
        if (!playbackErrorReported && playbackException != null) {
            playbackErrorReported = true;
            throw sneakyThrow(playbackException);
        }
    }

    public final void initOrReconfigureDecoder(Format mediaFormat) {
        int state = 0;

        if (audioDecoderWrapper.decoder != null) {
            // A missing decoder is treated as state 0, which takes the init path.
            state = audioDecoderWrapper.decoder.state();
        }

        // state 0: the decoder has not been initialized yet
        if (state == 0) {
            SVError error = null;
            if (audioDecoderWrapper.decoder != null) {
                SVAudioDecoderConfig.SVAudioDecoderConfigSRef config = SVAudioDecoderConfig.SVAudioDecoderConfigSRef.create(configBuffer, 0, 0);
                // Init reads the configuration from configBuffer, so fillConfigBuffer has to run
                // before this call, as onStreamChanged does.
                error = audioDecoderWrapper.decoder.init(config);
                config.deallocate();
            }
            if (error == null || error.errorCode() != 0) {
                RuntimeException initError = new RuntimeException(error.errorDescription());
                this.playbackException = RendererException.createForRenderer(this.index, initError);
                this.maybeThrowPlaybackException();
            }
            // After init, output buffers are built when the decoder's parameters differ from the
            // cached ones; at first init, cached values are all 0.
            if (needsOutputBuffers()) {
                ByteBuffer[] outputBuffers = createOutputBuffers();
                setOutputBuffers(outputBuffers);
                this.outputBuffers.clear();
                this.outputBuffers.addAll(Arrays.asList(outputBuffers));
            }
            return;
        }

        if (iz.a(this.inputFormat, mediaFormat)) {
            String codecsStr1 = Objects.toString(this.inputFormat);
            String codecsStr2 = Objects.toString(mediaFormat);

            return;
        }


        String codecsStr1 = Objects.toString(this.inputFormat);
        String codecsStr2 = Objects.toString(mediaFormat);

        this.eventDispatcher.dispatchInputFormatChanged();
        // Setting formatChanged stops input in render until the decoder has drained and been
        // reconfigured there.
        this.formatChanged = true;

        if (audioDecoderWrapper.decoder != null) {
            // The config change is queued in the decoder's stream instead of being applied at
            // once, so samples already queued are decoded with the old setup.
            SVAudioDecoderConfig.SVAudioDecoderConfigSRef config = SVAudioDecoderConfig.SVAudioDecoderConfigSRef.create(1, this.configBuffer);
            audioDecoderWrapper.decoder.enqueueAudioConfigChange(0L, config);
            config.deallocate();
        }

    }

    public final void setOutputBuffers(ByteBuffer... outputBuffers) {
        // An empty array leaves the current registration untouched.
        if (outputBuffers.length <= 0) {
            return;
        }

        if (audioDecoderWrapper.decoder != null && outputBuffers.length > 0) {
            ArrayList<SVBuffer> list = new ArrayList<SVBuffer>();
            for (int i = 0; i < outputBuffers.length; i++) {
                SVBuffer buffer = new SVBuffer(i, outputBuffers[i]);
                // Registration stops at the first buffer the decoder refuses; that buffer is
                // freed, and only the ones accepted before it are kept.
                if (!audioDecoderWrapper.decoder.registerOutputBuffer(buffer)) {
                    buffer.deallocate();
                    break;
                } else {
                    list.add(buffer);
                }
            }
            ArrayList<SVBuffer> previous = audioDecoderWrapper.registeredBuffers;
            if (previous != null) {
                // The previous registration is released only after the new buffers are registered,
                // so the decoder does not go without buffers in between.
                releaseRegisteredBuffers(previous);
            }
            audioDecoderWrapper.registeredBuffers = list;
        }
    }

    public final void fillConfigBuffer(Format mediaFormat) {
        // clear resets the position to 0, so each call overwrites the old data; afterward, the
        // position equals the total length of the initialization data.
        configBuffer.clear();
        for (byte[] initData : mediaFormat.initializationData) {
            // Initialization data totalling more than 64 bytes makes put throw
            // BufferOverflowException.
            configBuffer.put(initData);
        }
        int len = configBuffer.position();
        for (int index = 0; index < len; index++) {
            String.format("%02x", configBuffer.get(index));
        }

    }


    public final void onInputFormatChanged(Format mediaFormat) {
        // inputFormat is set here, and later comparisons in render and initOrReconfigureDecoder
        // rely on it.
        inputFormat = mediaFormat;
        String id = mediaFormat.id;
        String codecs = mediaFormat.codecs;
        String mimeType = mediaFormat.sampleMimeType;
        String language = mediaFormat.language;
        int bitrate = mediaFormat.bitrate;
        int encoderDelay = mediaFormat.encoderDelay;
        int encoderPadding = mediaFormat.encoderPadding;

        fillConfigBuffer(mediaFormat);

        int len = configBuffer.position();
        for (int index = 0; index < len; index++) {
            String.format("%02x", configBuffer.get(index));

        }

        // Storing the format in formatHolder lets its later comparisons start from the format now
        // in use.
        formatHolder.format = inputFormat;

    }

    public final void updateAudioSink(Format mediaFormat) {

        try {
            // Negative delay or padding values are clamped to 0 before the sink is configured.
            int encoderDelay = mediaFormat.encoderDelay > 0 ? mediaFormat.encoderDelay : 0;
            int encoderPadding = mediaFormat.encoderPadding > 0 ? mediaFormat.encoderPadding : 0;
            // The sink uses the cached channelCount and sampleRate, so createOutputBuffers must
            // have run for the current decoder configuration.
            audioSink.configure("audio/raw", channelCount, sampleRate, 2, null, encoderDelay, encoderPadding);
        } catch (AudioSinkException.ConfigurationException e) {
            e.printStackTrace();
            RuntimeException configError = new RuntimeException(e.getMessage());
            this.playbackException = RendererException.createForRenderer(this.index, configError);
            // A configuration failure is thrown right away unless an earlier exception has already
            // been reported.
            this.maybeThrowPlaybackException();
        }


    }

    public final boolean needsOutputBuffers() {
        // With no decoder all values read as 0, so the result is true only if cached parameters
        // are nonzero.
        int mSampleRate = (audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.samplingRate() : 0);
        int mChannelCount = (audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.numberOfChannels() : 0);
        int mEncoding = (audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.outputFormat() : 0);
        boolean output = (audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.requiresOutputBuffers() : false);

        // Any change in rate, channels or output format requires new buffers, because their size
        // depends on these values.
        output = output || mSampleRate != this.sampleRate || mChannelCount != this.channelCount || mEncoding != this.encoding;

        return output;
    }

    public final ByteBuffer[] createOutputBuffers() {
        // The decoder's parameters are cached here first, so that needsOutputBuffers and
        // updateAudioSink see the values these buffers were sized for.
        this.framesPerPacket = (audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.framesPerPacket() : 0);
        this.sampleRate = (audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.samplingRate() : 0);
        this.channelCount = (audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.numberOfChannels() : 0);
        this.encoding = (audioDecoderWrapper.decoder != null ? audioDecoderWrapper.decoder.outputFormat() : 0);
        int packetDurationMs = framesPerPacket * 1000 / sampleRate;
        int packetCount = 50 / packetDurationMs;
        // Example: 1024 frames at 44100 Hz gives 23 ms per packet, then 50 / 23 = 2 and 50 % 23 =
        // 4, so each buffer holds (4 + 2) * 2 channels * 1024 * 2 = 24576 bytes.
        int buffSize = (50 % packetDurationMs + packetCount) * channelCount * framesPerPacket * 2;

        // Eight buffers are created, and their array positions become the SVBuffer ids used by
        // render.
        ByteBuffer[] buffers = new ByteBuffer[8];

        for (int i = 0; i < 8; i++) {
            buffers[i] = ByteBuffer.allocateDirect(buffSize);
        }
        return buffers;
    }

    private static void releaseRegisteredBuffers(ArrayList<SVBuffer> buffers) {
        for (SVBuffer buffer : buffers) {
            buffer.deallocate();
        }
        // The list object itself is kept and emptied, so later code can still hold and refill it.
        buffers.clear();
    }

    public final void throwDecoderError(SVError error) {
        // Codes 0 and -2 are not treated as failures.
        if (error != null && error.errorCode() != 0 && error.errorCode() != -2) {
            // If an exception is already stored or has been reported, this one is dropped, so the
            // first failure wins.
            if (!playbackErrorReported && playbackException == null) {
                playbackErrorReported = true;
                RuntimeException exp = new RuntimeException(error.errorDescription());
                playbackException = RendererException.createForRenderer(this.index, exp);
                throw sneakyThrow(playbackException);
            }
        }
    }

    @Override
    public final void setVolume(int trackType, Object data) {
        // Only track type 2 carries a volume, passed as a Float in data; the sink is updated only
        // when the value changes.
        if (trackType == 2) {
            Float volume = (Float) data;
            DefaultAudioSink sink = audioSink;
            float floatValue = volume;
            if (sink.volume != floatValue) {
                sink.volume = floatValue;
                sink.applyVolume();
            }
        }
        // Checked after the volume update, so a pending error does not block the volume change.
        maybeThrowPlaybackException();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and never checked, so the original exception is
        // thrown unchanged; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }

}
