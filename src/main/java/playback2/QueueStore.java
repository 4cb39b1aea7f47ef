/*
 * Persists a playback queue to two versioned files and reads them back, and also acts as a small
 * result adapter. The two Object fields take their roles from the constructor used: the file
 * methods need storage to be a CacheStorage and queue a PlaybackQueueCallback, onResult needs
 * queue to be a ResultCallback, and zza needs both to be Strings. Each file starts with the int 1;
 * a reader that finds another value clears the queue instead of parsing. Writes go through
 * AtomicFile, so a failed save leaves the last committed file in place.
 */
package playback2;

import android.util.AtomicFile;

import com.google.android.gms.internal.ads.pc_2;
import com.google.android.gms.internal.ads.vq0;

import network.Persistable;
import network.ResultCallback;
import provider.ProviderRef;
import playback.CacheStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class QueueStore implements vq0, Persistable {
    public final Object storage;
    public final Object queue;
    
    @Override
    public final void onResult(final String s, final int n, final Throwable t, final byte[] array, final Map map) {
        ((ResultCallback)this.queue).handleResult(true, n, t, array);
    }
    
    public final void loadProperties(final File file) throws IOException {
        // Reads from the directory passed in, whereas the saves write to the cache directory; a
        // missing file makes openRead throw, and that IOException reaches the caller.
        final AtomicFile atomicFile = new AtomicFile(new File(file, "queue_properties"));
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(atomicFile.openRead());
            final int int1 = objectInputStream.readInt();
            // Only format version 1 is read; anything else clears the queue
            if (int1 == 1) {
                ((PlaybackQueueCallback)this.queue).readProperties(objectInputStream);
            }
            else {
                ((PlaybackQueueCallback)this.queue).clear();
            }
        }
        finally {
            // Close errors are swallowed so they cannot replace an exception raised by the read
            // itself.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                }
                catch (IOException ex2) {}
            }
        }
    }
    
    public final void loadItems(final File file) throws IOException, ClassNotFoundException {
        // Same version check and error flow as loadProperties, but the body goes to readItems, and
        // this method also declares ClassNotFoundException for that read.
        final AtomicFile atomicFile = new AtomicFile(new File(file, "queue_items"));
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(atomicFile.openRead());
            final int int1 = objectInputStream.readInt();
            // Only format version 1 is read; anything else clears the queue
            if (int1 == 1) {
                ((PlaybackQueueCallback)this.queue).readItems(objectInputStream);
            }
            else {
                ((PlaybackQueueCallback)this.queue).clear();
            }
        }
        finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                }
                catch (IOException ex2) {}
            }
        }
    }
    
    public final void saveProperties() {
        final File cacheDirectory = ((CacheStorage)this.storage).getCacheDirectory();
        // Without a writable cache directory the save is skipped silently, and any earlier file
        // stays as it was.
        if (cacheDirectory == null || !cacheDirectory.canWrite()) {
            return;
        }
        final AtomicFile atomicFile = new AtomicFile(new File(cacheDirectory, "queue_properties"));
        FileOutputStream f = null;
        try {
            f = atomicFile.startWrite();
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(f);
            // Version header; both loaders accept only this value, so a change to the layout below
            // needs a new number here and a matching reader.
            objectOutputStream.writeInt(1);
            final Object queue = this.queue;
            // The three ints are read while holding the queue's monitor, so they form one snapshot
            // with respect to other code that locks the queue.
            synchronized (queue) {
                objectOutputStream.writeInt(((PlaybackQueueCallback)queue).attributeKind);
                objectOutputStream.writeInt(((PlaybackQueueCallback)queue).storeId);
                objectOutputStream.writeInt(((PlaybackQueueCallback)queue).cursor);
            }
            objectOutputStream.flush();
            // finishWrite commits the new file; on IOException, failWrite discards the partial
            // file and the error is not reported further.
            atomicFile.finishWrite(f);
        }
        catch (IOException ex) {
            atomicFile.failWrite(f);
        }
    }
    
    public final void saveItems() {
        final File cacheDirectory = ((CacheStorage)this.storage).getCacheDirectory();
        if (cacheDirectory == null || !cacheDirectory.canWrite()) {
            return;
        }
        final AtomicFile atomicFile = new AtomicFile(new File(cacheDirectory, "queue_items"));
        FileOutputStream f = null;
        try {
            f = atomicFile.startWrite();
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(f);
            objectOutputStream.writeInt(1);
            ((PlaybackQueueCallback)this.queue).writeItems(objectOutputStream);
            objectOutputStream.flush();
            atomicFile.finishWrite(f);
        }
        catch (IOException ex) {
            atomicFile.failWrite(f);
        }
    }
    
    @Override
    public final void zza(final Object o) {
        ((pc_2)o).o((String)this.storage, (String)this.queue);
    }
    
    public QueueStore(final ProviderRef providerRef) {
        // Here queue holds a synchronized map and storage holds the ProviderRef.
        this.queue = Collections.synchronizedMap(new HashMap());
        this.storage = providerRef;
    }
    
    public QueueStore(final ResultCallback queue, final String storage) {
        this.storage = storage;
        this.queue = queue;
    }

    public QueueStore(final Object storage, final Object queue) {
        this.storage = storage;
        this.queue = queue;
    }
}
