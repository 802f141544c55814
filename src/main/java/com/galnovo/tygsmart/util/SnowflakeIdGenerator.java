/*
 * generateId builds ids under one class-wide lock, with a static last time and sequence. All
 * instances therefore share one clock and one counter and differ only in their worker id.
 */
package com.galnovo.tygsmart.util;

/**
 * Unique, increasing 64-bit ids: milliseconds since 2020-01-01, 10 bits of worker id and a
 * 12-bit sequence within the millisecond.
 */
public class SnowflakeIdGenerator {
    private static final long EPOCH = 1577836800000L;
    private static final Object LOCK = new Object();
    private static long lastTime = -1L;
    private static long sequence = 0L;
    private final long workerId;

    public SnowflakeIdGenerator(long workerId) {
        // Only the low 10 bits are kept, so a worker id of 1025 becomes 1.
        this.workerId = workerId & 0x3FF;
    }

    public long generateId() {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            // If the clock hasn't moved past lastTime, the id reuses lastTime with the next
            // sequence number. After 4096 ids the sequence wraps to 0, and the id borrows the next
            // millisecond.
            if (now <= lastTime) {
                sequence = (sequence + 1) & 0xFFF;
                if (sequence == 0) {
                    lastTime++;
                }
                now = lastTime;
            } else {
                sequence = 0;
                lastTime = now;
            }
            // Time goes above bit 22, the worker id in bits 12 to 21, and the sequence in bits 0
            // to 11.
            return ((now - EPOCH) << 22) | (workerId << 12) | sequence;
        }
    }
}
