/*
 * Drains bytes from a segmented Buffer into an OutputStream, consuming the buffer as it writes.
 * Segments fully written are unlinked and returned to SegmentPool. The InterruptionCheck is polled
 * before every chunk, and checked exceptions from the stream escape undeclared through
 * sneakyRethrow.
 */
package com.milavex.sdk.core;

import java.io.IOException;
import java.io.OutputStream;

class OutputSink implements Sink {
    final InterruptionCheck timeout;
    final OutputStream stream;

    OutputSink(InterruptionCheck timeout, OutputStream stream) {
        this.timeout = timeout;
        this.stream = stream;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        try {
            // Rejects a byteCount larger than the buffer holds before anything is written.
            Bytes.checkOffsetAndCount(source.size, 0, byteCount);
            while (byteCount > 0) {
                timeout.checkInterrupted();
                BufferSegment segment = source.head;
                // Copies at most one segment per pass: with byteCount 10 and a head segment
                // holding 8 bytes, the first pass writes 8 and the second writes 2 from the next
                // segment.
                int toCopy = (int) Math.min(byteCount, segment.limit - segment.pos);
                stream.write(segment.data, segment.pos, toCopy);
                // Advancing pos and shrinking size keep the buffer consistent with what has
                // already reached the stream if a later write fails.
                segment.pos += toCopy;
                byteCount -= toCopy;
                source.size -= toCopy;

                // Only an exhausted segment is popped and recycled; a partly read one stays as
                // head.
                if (segment.pos == segment.limit) {
                    source.head = segment.pop();
                    SegmentPool.recycle(segment);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public void flush() throws IOException {
        stream.flush();
    }

    @Override
    public String toString() {
        return "sink(" + stream + ")";
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable propagates while
        // callers see a RuntimeException return type.
        throw (T) thrown;
    }
}
