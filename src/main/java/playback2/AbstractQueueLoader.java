/*
 * Base for queue loaders that fill a playback queue off the calling thread and report back on a
 * handler's looper. start stores the source, config, executor and callback, wraps the given
 * handler's looper in a new Handler that routes messages to handleMessage, and then submits a
 * LoadTask that calls the subclass's load. Messages 1, 2 and 4 become completion, error and
 * buffering calls on the callback, and an IOException from load is posted as message 2. Index,
 * flags, mode and the three text fields are the persisted state, and both the Parcel and the
 * Externalizable paths write and read them in one fixed order.
 */
package playback2;

import android.os.Handler;
import android.os.Message;
import android.os.Parcel;

import app.music.offline.MediaItem;
import app.playactivity.PlayActivityEventBuilder;
import com.apple.android.music.playback.queue.CatalogPlaybackQueueItemProvider;
import playback.ConfigProvider;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.concurrent.ExecutorService;

public abstract class AbstractQueueLoader implements Handler.Callback, QueueLoader {
    private static final long serialVersionUID = 4L;
    public static final int NONE;
    public QueueSource queueSource;
    public ConfigProvider storage;
    public Handler handler;
    public LoaderCallback callback;
    public int currentIndex;
    public int previousIndex;
    public int flags;
    public int mode;
    public String title;
    public String subtitle;
    public String artist;
    public ExecutorService executor;

    static {
        NONE = 0;
    }

    /**
     * A fresh loader marks its current index, previous index and mode with -1, meaning none is set
     * yet, and starts with no flags.
     */
    public AbstractQueueLoader() {
        this.previousIndex = -1;
        this.flags = 0;
        this.mode = -1;
        this.currentIndex = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public AbstractQueueLoader(final Parcel parcel) {
        this.currentIndex = parcel.readInt();
        this.previousIndex = parcel.readInt();
        this.flags = parcel.readInt();
        this.mode = parcel.readInt();
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.artist = parcel.readString();
    }

    @Override
    public final void start(final QueueSource queue, final ConfigProvider config, final ExecutorService executor, final Handler handler, final LoaderCallback callback) {
        this.queueSource = queue;
        this.storage = config;
        // The handler argument is used only for its looper, so it must be non-null. This loader
        // becomes the Handler's callback, so messages sent from the executor thread are processed
        // by handleMessage on that looper's thread.
        this.handler = new Handler(handler.getLooper(), this);
        this.callback = callback;
        this.executor = executor;
        // start returns at once; the outcome of the load arrives later as a handler message.
        executor.submit(new LoadTask());
    }

    @Override
    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    @Override
    public final void release() {
    }

    @Override
    public void setPaused(final boolean isPaused) {
        // With the callback gone, handleMessage skips every later notification but still reports
        // known codes as handled.
        this.callback = null;
    }

    @Override
    public final void reset() {
    }

    /**
     * Runs on the executor thread through LoadTask; an IOException thrown here is delivered to the
     * callback's onError on the looper thread.
     */
    public abstract void load() throws IOException;

    @Override
    public final void setCurrentIndex(final int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public final int getPreviousIndex() {
        return this.previousIndex;
    }

    @Override
    public final int getFlags() {
        return this.flags;
    }

    @Override
    public final void setFlags(final int flags) {
        this.flags = flags;
    }

    @Override
    public void populateItem(final PlayActivityEventBuilder playActivityBuilder, final int index) {
        // This cast requires the concrete loader to also be a CatalogPlaybackQueueItemProvider,
        // otherwise a ClassCastException is thrown before the builder is touched.
        final CatalogPlaybackQueueItemProvider provider = (CatalogPlaybackQueueItemProvider) this;
        final MediaItem item = this.getItem(index);
        // An index with no item leaves the builder unchanged.
        if (item != null) {
            playActivityBuilder.title = this.title;
            playActivityBuilder.duration = item.getDuration();
            playActivityBuilder.subtitle = this.subtitle;
            final int attributeKind = provider.containerKind;
            playActivityBuilder.artist = this.artist;
            int a = 0;
            item.prepare();
            // Translates the provider's container kind into the event's container type
            switch (attributeKind) {
                default: {
                    a = 0;
                    break;
                }
                case 4: {
                    a = 4;
                    break;
                }
                case 3: {
                    a = 1;
                    break;
                }
                case 1: {
                    a = 3;
                    break;
                }
                case 2: {
                    a = 2;
                    break;
                }
            }
            playActivityBuilder.containerType = a;
            int i = 0;
            // Item types 5 and 6 both map to 8, type 3 maps to 10, type 4 maps to 11, and every
            // other type maps to 1.
            switch (item.getType()) {
                default: {
                    i = 1;
                    break;
                }
                case 5:
                case 6: {
                    i = 8;
                    break;
                }
                case 3: {
                    i = 10;
                    break;
                }
                case 4: {
                    i = 11;
                    break;
                }
            }
            playActivityBuilder.itemType = i;
            // This flag is computed independently of itemType: a type 6 item gets itemType 8 with
            // flag 1, while a type 5 item gets itemType 8 with flag 0.
            switch (item.getType()) {
                case 2:
                case 3:
                case 4:
                case 6:
                case 7: {
                    i = 1;
                    break;
                }
                default: {
                    i = 0;
                    break;
                }
            }
            playActivityBuilder.itemTypeFlag = i;
        }
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        // 1: loading finished, 2: loading failed, 3: no action, 4: progress in arg1
        final int what = msg.what;
        if (what == 1) {
            if (this.callback != null) {
                ((PlaybackQueueCallback)this.callback).onLoadComplete(this);
            }
        }
        else if (what == 2) {
            if (this.callback != null) {
                ((PlaybackQueueCallback)this.callback).onError(this, (IOException)msg.obj);
            }
        }
        else if (what == 3) {
            if (this.callback != null) {
                ((PlaybackQueueCallback)this.callback).getClass();
            }
        }
        else {
            // Returning false for unknown codes lets the Handler's own handleMessage run; every
            // known code returns true even when no callback is set.
            if (what != 4) {
                return false;
            }
            if (this.callback != null) {
                ((PlaybackQueueCallback)this.callback).onBuffering(this, msg.arg1);
            }
        }
        return true;
    }

    @Override
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        // Same field order as writeExternal; the strings are read back as objects, so null strings
        // round-trip.
        this.currentIndex = in.readInt();
        this.previousIndex = in.readInt();
        this.flags = in.readInt();
        this.mode = in.readInt();
        this.title = (String)in.readObject();
        this.subtitle = (String)in.readObject();
        this.artist = (String)in.readObject();
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeInt(this.currentIndex);
        out.writeInt(this.previousIndex);
        out.writeInt(this.flags);
        out.writeInt(this.mode);
        out.writeObject(this.title);
        out.writeObject(this.subtitle);
        out.writeObject(this.artist);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Order must match the Parcel constructor; the flags argument is not used.
        dest.writeInt(this.currentIndex);
        dest.writeInt(this.previousIndex);
        dest.writeInt(this.flags);
        dest.writeInt(this.mode);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.artist);
    }

    public final class LoadTask implements Runnable
    {
        @Override
        public final void run() {
            // Posts the failure through the loader's handler instead of calling the callback, so
            // onError runs on the looper thread.
            final AbstractQueueLoader this$0 = AbstractQueueLoader.this;
            try {
                this$0.load();
            }
            catch (IOException ex) {
                ex.toString();
                // Only failure is sent from here; a normal return from load posts no message in
                // this method.
                this$0.handler.obtainMessage(2, ex).sendToTarget();
            }
        }
    }
}
