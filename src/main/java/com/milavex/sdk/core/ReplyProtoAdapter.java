/*
 * Encodes and decodes SdkConfigRequest as a length-delimited protobuf message, with appId as field
 * 1 and sdkVersion as field 2. Any other fields are kept as unknown fields so that they
 * round-trip.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

import java.io.IOException;

final class ReplyProtoAdapter extends ProtoAdapter {

    ReplyProtoAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, SdkConfigRequest.class);
    }

    @Override
    public int encodedSize(Object value) {
        SdkConfigRequest request = (SdkConfigRequest)value;
        // The size must match exactly what encode writes: both string fields with their tags plus
        // the raw unknown-field bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, request.appId) + ProtoAdapter.STRING.encodedSizeWithTag(2, request.sdkVersion) + request.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Object value) {
        SdkConfigRequest request = (SdkConfigRequest)value;
        ProtoAdapter.STRING.encodeWithTag(writer, 1, request.appId);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, request.sdkVersion);
        writer.writeBytes(request.unknownFields());
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        SdkConfigRequestBuilder builder = new SdkConfigRequestBuilder();
        long token = reader.beginMessage();

        // Reads tags until nextTag returns -1 at the message end, then closes the message and
        // builds the request. A repeated tag overwrites the earlier value, so the last one wins.
        while(true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                reader.endMessage(token);
                return new SdkConfigRequest(builder.appId, builder.sdkVersion, builder.buildUnknownFields());
            }

            if (tag != 1) {
                if (tag != 2) {
                    // Unrecognised tags are decoded with the adapter for their wire encoding and
                    // kept rather than dropped.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.sdkVersion = (String) ProtoAdapter.STRING.decode(reader);
                }
            } else {
                builder.appId = (String)ProtoAdapter.STRING.decode(reader);
            }
        }
    }
}
