/*
 * Buffered reader over a ByteSource that pulls data into its own Buffer in chunks of up to 8192
 * bytes. The fixed-size reads first call require so the buffer holds enough bytes, then take them
 * from the buffer. skip, read and exhausted refill only when the buffer is empty. After close,
 * every method that checks the closed flag throws IllegalStateException.
 */
package com.milavex.sdk.core;

import java.io.EOFException;
import java.io.IOException;

final class RealBufferedSource implements BufferedSource {
    boolean closed;
    public final Buffer buffer = new Buffer();
    public final ByteSource source;

    @Override // com.milavex.sdk.core.BufferedSource
    public int readIntLe() throws IOException {
        require(4L);
        return Bytes.reverseBytes(this.buffer.h());
    }

    @Override // com.milavex.sdk.core.BufferedSource
    public void require(long byteCount) throws IOException {
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // Refills until the buffer holds byteCount bytes. For example, with 1 byte buffered,
        // require(4) reads up to 8192 more and returns once at least 4 are present. It throws
        // EOFException if the source ends first.
        while (true) {
            Buffer buffer = this.buffer;
            if (buffer.size >= byteCount) {
                return;
            }
            if (this.source.read(buffer, 8192L) == -1) {
                throw new EOFException();
            }
        }
    }

    @Override // com.milavex.sdk.core.ByteSource
    public void close() throws IOException {
        // Closing twice does nothing; the first close closes the source and discards any buffered
        // bytes.
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.source.close();
        Buffer buffer = this.buffer;
        try {
            // Skipping exactly the buffered size cannot run short, so an EOFException here is
            // treated as impossible.
            buffer.skip(buffer.size);
        } catch (EOFException e) {
            throw new AssertionError(e);
        }
    }

    @Override // com.milavex.sdk.core.BufferedSource
    public UnknownFields readByteString(long byteCount) throws IOException {
        require(byteCount);
        Buffer buffer = this.buffer;
        return new UnknownFields(buffer.readByteArray(byteCount));
    }

    @Override // com.milavex.sdk.core.BufferedSource
    public void skip(long byteCount) throws IOException {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // Skips in steps of at most what is buffered, refilling only when the buffer is empty.
        // Running out before byteCount is consumed throws EOFException.
        while (byteCount > 0) {
            Buffer buffer = this.buffer;
            if (buffer.size == 0 && this.source.read(buffer, 8192L) == -1) {
                throw new EOFException();
            }
            long min = Math.min(byteCount, this.buffer.size);
            this.buffer.skip(min);
            byteCount -= min;
        }
    }

    RealBufferedSource(ByteSource source) {
        this.source = source;
    }

    @Override // com.milavex.sdk.core.BufferedSource
    public long readLongLe() throws IOException {
        require(8L);
        return this.buffer.b();
    }

    @Override // com.milavex.sdk.core.ByteSource
    public long read(Buffer sink, long byteCount) throws IOException {
        if (sink == null) {
            throw new IllegalArgumentException("sink == null");
        }
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        Buffer buffer = this.buffer;
        // Delivers at most the bytes currently buffered, so it may return fewer than byteCount. It
        // returns -1 only when the buffer is empty and the source is exhausted.
        if (buffer.size == 0 && this.source.read(buffer, 8192L) == -1) {
            return -1L;
        }
        return this.buffer.read(sink, Math.min(byteCount, this.buffer.size));
    }

    @Override // com.milavex.sdk.core.BufferedSource
    public String readUtf8(long byteCount) throws IOException {
        require(byteCount);
        return this.buffer.readUtf8(byteCount);
    }

    @Override // com.milavex.sdk.core.BufferedSource
    public boolean exhausted() throws IOException {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // True only when the buffer is empty and a refill attempt returns -1; otherwise any
        // refilled data stays in the buffer for the next read.
        return this.buffer.exhausted() && this.source.read(this.buffer, 8192L) == -1;
    }

    @Override // com.milavex.sdk.core.BufferedSource
    public byte readByte() throws IOException {
        require(1L);
        return this.buffer.readByte();
    }

    @Override // java.lang.Object
    public String toString() {
        return "buffer(" + this.source + ")";
    }
}
