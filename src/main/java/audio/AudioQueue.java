package audio;

import java.util.concurrent.TimeUnit;

import rr.g$c;

public class AudioQueue extends lr.a_2 {

    public AudioQueue() {

        super();

    }

    public boolean ready=false;
    public StateListener callback;
    public or.a_2 listener;

    public final Object lock = new Object();

    public volatile boolean running = true;

    /**
     * Copies the first size bytes of source into a free or new buffer and queues it.
     */
    public void a(int size, byte[] source, int extra) {
        // Recoger cualquier buffer libre de la PILA
        lr.b_2 polled = b.poll();
        // Si no hay buffer libre, crear uno nuevo (de Heap!)
        if (polled == null) {
            polled = this.createBuffer();
        }
        PooledBuffer pooledBuffer = (PooledBuffer) polled;

        // Después de tener un objeto cargado, copiar (source, offset:0, length:size) al DST (offset:0, length:size)
        byte[] data = pooledBuffer.data;
        // The pooled array is reused when it is large enough, otherwise a new one of exactly size
        // bytes is made. length marks the valid bytes, and the array may be longer.
        if (data == null || data.length < size) {
            pooledBuffer.data = new byte[size];
        }
        pooledBuffer.length = size;

        System.arraycopy(source, 0, pooledBuffer.data, 0, size);

        // Y al final, se mete el buffer en la cola de datos
        try {
            // Waits up to 10 s for space. If the queue is still full, the buffer is neither queued
            // nor returned to the pool.
            a.offer(pooledBuffer, 10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            b.offer(pooledBuffer);
            Thread.currentThread().interrupt();
        }
    }

    public void b(or.a_2 listener) {

        this.listener = listener;

        // Sets ready under the lock and wakes one waiter on it.
        synchronized (lock) {
            this.ready = true;
            lock.notify();
        }
        StateListener stateListener = this.callback;
        if (stateListener != null) {
            g$c stateCallback = (g$c) stateListener;
            // Restarts through j() only when the owner's state is NOTREADY or ERROR.
            if (stateCallback.this$0.a_7 == qr.a_2.a_3.NOTREADY || stateCallback.this$0.a_7 == qr.a_2.a_3.ERROR) {
                stateCallback.this$0.j();
            }
        }

    }


    /**
     * Moves every queued buffer back to the free pool before stopping, so it can be reused.
     */
    public void c() {
        // Devolver a la pila libre todos los buffers pendientes
        while(!a.isEmpty()) {
            lr.b_2 pooledBuffer = a.poll();
            if (pooledBuffer != null) {
                try {
                    b.offer(pooledBuffer, 10L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    b.offer(pooledBuffer);
                    Thread.currentThread().interrupt();
                }
            }
        }

        // Clears running and wakes a waiter, then resets ready in a separate locked step.
        synchronized (lock) {
            this.running = false;
            lock.notify();
        }

        synchronized (lock) {
            this.ready = false;
        }

    }

    public final lr.b_2 createBuffer() {

        return new PooledBuffer();

    }

}
