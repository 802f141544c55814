/*
 * Protobuf adapter that reads and writes UserInfo2 messages with three string fields: tag 1 id,
 * tag 2 gender and tag 3 keywords. Unrecognised tags are kept as unknown fields on decode and
 * written back after the known fields on encode, so they survive a round trip.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

import java.io.IOException;

final class BidResponseAdapter extends ProtoAdapter {
    public BidResponseAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, UserInfo2.class);
    }

    @Override // com.milavex.sdk.share.proto.ProtoAdapter
    public Object decode(ProtoReader protoReader) throws IOException {
        BidResponseBuilder builder = new BidResponseBuilder();
        long token = protoReader.beginMessage();
        // Tags are read until nextTag returns -1, which marks the end of this message. endMessage
        // then closes the span that beginMessage opened under the same token.
        while (true) {
            int tag = protoReader.nextTag();
            if (tag != -1) {
                switch (tag) {
                    case 1:
                        // Each known tag assigns its builder field, so if a tag repeats, the last
                        // value wins; an absent tag leaves its field null.
                        builder.id = (String) ProtoAdapter.m.decode(protoReader);
                        break;
                    case 2:
                        builder.gender = (String) ProtoAdapter.m.decode(protoReader);
                        break;
                    case 3:
                        builder.keywords = (String) ProtoAdapter.m.decode(protoReader);
                        break;
                    default:
                        // Unknown fields are decoded with the raw adapter for their wire encoding
                        // and stored under their tag.
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            } else {
                protoReader.endMessage(token);
                return new UserInfo2(builder.id, builder.gender, builder.keywords, builder.buildUnknownFields());
            }
        }
    }

    @Override // com.milavex.sdk.share.proto.ProtoAdapter
    public void encode(ProtoWriter protoWriter, Object value) {
        UserInfo2 sWrapper = (UserInfo2) value;
        ProtoAdapter.m.encodeWithTag(protoWriter, 1, sWrapper.id);
        ProtoAdapter.m.encodeWithTag(protoWriter, 2, sWrapper.gender);
        ProtoAdapter.m.encodeWithTag(protoWriter, 3, sWrapper.keywords);
        protoWriter.writeBytes(sWrapper.unknownFields());
    }

    @Override // com.milavex.sdk.share.proto.ProtoAdapter
    public int encodedSize(Object value) {
        UserInfo2 sWrapper = (UserInfo2) value;
        // Must add up exactly what encode writes: the three tagged fields plus the raw
        // unknown-field bytes.
        return ProtoAdapter.m.encodedSizeWithTag(1, sWrapper.id) + ProtoAdapter.m.encodedSizeWithTag(2, sWrapper.gender) + ProtoAdapter.m.encodedSizeWithTag(3, sWrapper.keywords) + sWrapper.unknownFields().size();
    }
}
