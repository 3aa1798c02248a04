/*
 * Keeps a reusable set of equally sized ByteBuffers, heap or direct depending on the flag. The
 * constructor fills the queue up front, acquire hands out a queued buffer or creates a new one
 * while fewer than maxCount have been made, and release clears a buffer and puts it back.
 * allocatedCount counts buffers created since construction or the last clear.
 */
package com.dortefen.wyxlib.libcommon.buffer;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class BufferPool {


    private int bufferSize;
    private int initialCount;
    private int maxCount;
    private boolean direct;

    private AtomicInteger allocatedCount = new AtomicInteger(0);

    private ConcurrentLinkedQueue<ByteBuffer> pool = new ConcurrentLinkedQueue<>();


    public BufferPool(int bufferSize, int initialCount, int maxCount, boolean direct) {
        this.bufferSize = bufferSize;
        this.initialCount = initialCount;
        this.maxCount = maxCount;
        this.direct = direct;

        for (int i = 0; i < initialCount; i++) {
            pool.offer(allocateBuffer());
            allocatedCount.incrementAndGet();
        }
    }

    private ByteBuffer allocateBuffer() {
        return direct ?  ByteBuffer.allocateDirect(bufferSize) : ByteBuffer.allocate(bufferSize);
    }

    /**
     * Returns null when the queue is empty and maxCount buffers already exist; for example, with
     * maxCount 4 and all four handed out, a fifth call gets null.
     */
    public ByteBuffer acquire() {
        ByteBuffer buffer = pool.poll();
        if(buffer == null) {
            if(allocatedCount.get() < maxCount) {
                allocatedCount.incrementAndGet();
                return allocateBuffer();
            }
        }
        return buffer;
    }

    public void release(ByteBuffer buffer) {
        // clear() resets position to 0 and limit to capacity, so the next holder gets the full
        // capacity, but the old bytes stay in the buffer.
        buffer.clear();
        pool.offer(buffer);
    }

    public void clear() {
        pool.clear();
        allocatedCount.set(0);
    }

}
