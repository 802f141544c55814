/*
 * Protocol buffer adapter for RvConfig messages. decode reads tags until the end of the message,
 * storing field 1 as cacheTop and field 2 as adLoadTimeout, both unsigned 32-bit. It keeps every
 * other field as an unknown field so that field survives re-encoding. encode writes the same two
 * fields followed by the kept unknown bytes, and encodedSize must add up exactly what encode
 * writes.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

import java.io.IOException;

final class IdPairMessageAdapter extends ProtoAdapter {
    public IdPairMessageAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, RvConfig.class);
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        RvConfig.Builder builder = new RvConfig.Builder();
        // The token from beginMessage must be handed back to endMessage once nextTag returns -1.
        long b = reader.beginMessage();
        while (true) {
            int d = reader.nextTag();
            if (d == -1) {
                break;
            } else if (d != 1) {
                if (d == 2) {
                    builder.adLoadTimeout = (Integer) ProtoAdapter.UINT32.decode(reader);
                } else {
                    // Unknown tags are read with their own wire encoding and stored, not skipped.
                    FieldEncoding e = reader.peekFieldEncoding();
                    builder.addUnknownField(d, e, e.rawProtoAdapter().decode(reader));
                }
            } else {
                builder.cacheTop = (Integer) ProtoAdapter.UINT32.decode(reader);
            }
        }
        reader.endMessage(b);
        return new RvConfig(builder.cacheTop, builder.adLoadTimeout, builder.buildUnknownFields());
    }

    @Override
    public void encode(ProtoWriter writer, Object obj) {
        RvConfig rvConfig = (RvConfig) obj;
        ProtoAdapter.UINT32.encodeWithTag(writer, 1, rvConfig.cacheTop);
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, rvConfig.adLoadTimeout);
        writer.writeBytes(rvConfig.unknownFields());
    }

    @Override
    public int encodedSize(Object obj) {
        RvConfig rvConfig = (RvConfig) obj;
        // For example, cacheTop 5 and adLoadTimeout 3000 give 2 bytes for field 1 (one key byte
        // and one varint byte) and 3 bytes for field 2, because 3000 needs two varint bytes. That
        // makes 5 bytes plus any unknown fields.
        return (ProtoAdapter.UINT32.encodedSizeWithTag(1, rvConfig.cacheTop) + ProtoAdapter.UINT32.encodedSizeWithTag(2, rvConfig.adLoadTimeout)) + rvConfig.unknownFields().size();
    }
}
