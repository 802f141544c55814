/*
 * Process-wide free list of 8192-byte BufferSegments, capped at 65536 bytes, which is eight
 * segments. take pops a pooled segment or allocates a new one. recycle pushes an unlinked segment
 * back, with its pos and limit reset.
 */
package com.milavex.sdk.core;

abstract class SegmentPool {
    static BufferSegment next;
    static long byteCount;

    static BufferSegment take() {
        synchronized (SegmentPool.class) {
            BufferSegment result = next;
            if (result != null) {
                next = result.next;
                result.next = null;
                byteCount -= 8192;
                return result;
            }
        }
        return new BufferSegment();
    }

    static void recycle(BufferSegment segment) {
        // Only detached segments may be recycled; shared segments are left out of the pool.
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException();
        }
        if (segment.shared) {
            return;
        }
        synchronized (SegmentPool.class) {
            long current = byteCount;
            // A ninth segment would exceed the cap, so it is simply dropped.
            if (current + 8192 > 65536) {
                return;
            }
            byteCount = current + 8192;
            segment.next = next;
            segment.limit = 0;
            segment.pos = 0;
            next = segment;
        }
    }
}
