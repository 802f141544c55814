/*
 * Encodes and decodes BidResult as a protobuf message. Field 1 is resultCode through adapter e,
 * field 2 is resultValue through adapter f, and unknown fields are carried along. encodedSize sums
 * the same three parts as encode, so the two must change together.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

import java.io.IOException;

final class BidResultCodec extends ProtoAdapter<BidResult> {
    public BidResultCodec() {
        super(FieldEncoding.LENGTH_DELIMITED, BidResult.class);
    }

    @Override
    public void encode(ProtoWriter writer, BidResult value) {
        ProtoAdapter.e.encodeWithTag(writer, 1, value.resultCode);
        ProtoAdapter.f.encodeWithTag(writer, 2, value.resultValue);
        writer.writeBytes(value.unknownFields());
    }

    @Override
    public BidResult decode(ProtoReader reader) throws IOException {
        BidResult.Builder builder = new BidResult.Builder();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            // A tag of -1 marks the end of the message.
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    builder.resultCode = (Integer) ProtoAdapter.e.decode(reader);
                    break;
                case 2:
                    builder.resultValue = (Integer) ProtoAdapter.f.decode(reader);
                    break;
                default:
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Unknown tags are kept with their wire encoding, so re-encoding writes them
                    // back.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    break;
            }
        }
        reader.endMessage(token);
        // Fields never seen in the input stay as the builder holds them.
        return new BidResult(builder.resultCode, builder.resultValue, builder.buildUnknownFields());
    }

    @Override
    public int encodedSize(BidResult value) {
        return ProtoAdapter.e.encodedSizeWithTag(1, value.resultCode) + ProtoAdapter.f.encodedSizeWithTag(2, value.resultValue) + value.unknownFields().size();
    }
}
