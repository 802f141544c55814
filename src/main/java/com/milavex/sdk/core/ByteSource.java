/*
 * Closeable byte source whose read call takes a Buffer and a byte count and returns a long.
 */
package com.milavex.sdk.core;

import java.io.Closeable;
import java.io.IOException;

public interface ByteSource extends Closeable {
    long read(Buffer buffer, long byteCount) throws IOException;

    @Override
    void close() throws IOException;
}
