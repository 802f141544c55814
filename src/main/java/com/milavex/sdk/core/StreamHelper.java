/*
 * Factory methods for byte sources and sinks. The raw ones each wrap a Java stream with a new
 * InterruptionCheck, and the buffered ones wrap an existing source or sink. The static block only
 * looks up this class's logger.
 */
package com.milavex.sdk.core;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

public abstract class StreamHelper {
    static {
        Logger.getLogger(StreamHelper.class.getName());
    }

    public static Sink sink(OutputStream out) {
        return new OutputSink(new InterruptionCheck(), out);
    }

    public static ByteSource source(InputStream in) {
        return new StreamSource(new InterruptionCheck(), in);
    }

    public static BufferedSink bufferedSink(Sink sink) {
        return new RealBufferedSink(sink);
    }

    public static BufferedSource bufferedSource(ByteSource source) {
        return new RealBufferedSource(source);
    }
}
