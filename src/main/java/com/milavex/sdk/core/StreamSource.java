/*
 * Adapts an InputStream into a ByteSource by reading straight into the tail segment of a Buffer.
 * Each read first asks the InterruptionCheck to stop an interrupted read.
 */
package com.milavex.sdk.core;

import java.io.IOException;
import java.io.InputStream;

class StreamSource implements ByteSource {
     final InputStream input;
    
     final InterruptionCheck timeout;
    
    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // A negative count is rejected; a count of 0 returns 0 without touching the timeout or the
        // stream.
        if (byteCount < 0L)
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        if (byteCount == 0L)
            return 0L;
        try {
            this.timeout.checkInterrupted();
            BufferSegment bufferSegment = sink.writableSegment(1);
            // The read is capped by the space left in an 8192-byte segment. For example, with
            // limit 8000 and byteCount 1000, at most 192 bytes are read.
            int i = (int)Math.min(byteCount, (8192 - bufferSegment.limit));
            i = this.input.read(bufferSegment.data, bufferSegment.limit, i);
            // End of stream returns -1 and leaves the buffer unchanged.
            if (i == -1)
                return -1L;
            bufferSegment.limit += i;
            // Both the segment limit and the buffer size advance by the number of bytes read,
            // keeping the two in step.
            sink.size += i;
            return i;
        } catch (AssertionError assertionError) {
            boolean bool;
            // Only an AssertionError that has a cause and a message containing "getsockname
            // failed" becomes an IOException; every other one is rethrown unchanged.
            if (assertionError.getCause() == null) {
                bool = false;
            } else if (assertionError.getMessage() == null) {
                bool = false;
            } else {
                bool = assertionError.getMessage().contains("getsockname failed");
            } 
            if (bool)
                throw new IOException(assertionError);
            throw assertionError;
        } 
    }
    
    StreamSource(InterruptionCheck timeout, InputStream input) {
        this.timeout = timeout;
        this.input = input;
    }
    
    @Override
    public void close() throws IOException {
        this.input.close();
    }
    
    @Override
    public String toString() {
        return "source(" + this.input + ")";
    }
}
