/*
 * Protocol buffer adapter for NativeConfig. decode stores field 1 as signed 32-bit cacheTop and
 * field 2 as unsigned 32-bit adLoadTimeout, and keeps every other field as an unknown field.
 * encode writes fields 1 and 2 and then the kept unknown bytes, and encodedSize must match it byte
 * for byte.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

import java.io.IOException;

final class PairProtoAdapter extends ProtoAdapter {
    public PairProtoAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, NativeConfig.class);
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        NativeConfig.Builder builder = new NativeConfig.Builder();
        long token = reader.beginMessage();
        while (true) {
            // nextTag returns -1 at the end of the message, and the token then closes it through
            // endMessage.
            int d = reader.nextTag();
            if (d == -1) {
                break;
            } else if (d == 1) {
                builder.cacheTop = (Integer) ProtoAdapter.INT32.decode(reader);
            } else if (d != 2) {
                FieldEncoding e = reader.peekFieldEncoding();
                builder.addUnknownField(d, e, e.rawProtoAdapter().decode(reader));
            } else {
                builder.adLoadTimeout = (Integer) ProtoAdapter.UINT32.decode(reader);
            }
        }
        reader.endMessage(token);
        return new NativeConfig(builder.cacheTop, builder.adLoadTimeout, builder.buildUnknownFields());
    }

    @Override
    public void encode(ProtoWriter writer, Object obj) {
        NativeConfig ttRdConfig = (NativeConfig) obj;
        // This adapter uses INT32 here, whereas the RvConfig adapter uses UINT32. Under protobuf
        // rules a negative int32 takes ten varint bytes, so a cacheTop of -1 costs 11 bytes with
        // its key.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, ttRdConfig.cacheTop);
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, ttRdConfig.adLoadTimeout);
        writer.writeBytes(ttRdConfig.unknownFields());
    }

    @Override
    public int encodedSize(Object obj) {
        NativeConfig ttRdConfig = (NativeConfig) obj;
        return (ProtoAdapter.INT32.encodedSizeWithTag(1, ttRdConfig.cacheTop) + ProtoAdapter.UINT32.encodedSizeWithTag(2, ttRdConfig.adLoadTimeout)) + ttRdConfig.unknownFields().size();
    }
}
