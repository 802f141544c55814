/*
 * Serializes ImageInfo as a length-delimited protobuf message with width as field 1, height as 2
 * and url as 3. Unrecognized fields are kept on decode and written back verbatim. encodedSize must
 * agree with what encode writes.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

import java.io.IOException;

final class ProtoMessageAdapter extends ProtoAdapter {
    public ProtoMessageAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, ImageInfo.class);
    }

    @Override
    public int encodedSize(Object object) {
        ImageInfo value = (ImageInfo) object;
        // The sum of each tagged field's size plus the byte length of the retained unknown fields.
        return ((ProtoAdapter.e.encodedSizeWithTag(1, value.width) + ProtoAdapter.e.encodedSizeWithTag(2, value.height)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.url)) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Object object) {
        ImageInfo value = (ImageInfo) object;
        ProtoAdapter.e.encodeWithTag(writer, 1, value.width);
        ProtoAdapter.e.encodeWithTag(writer, 2, value.height);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
        // Unknown fields are appended after the known ones, so fields this adapter does not model
        // survive a decode-encode round trip.
        writer.writeBytes(value.unknownFields());
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        ProtoMessageBuilder builder = new ProtoMessageBuilder();
        long token = reader.beginMessage();
        while (true) {
            int nextTag = reader.nextTag();
            // nextTag gives -1 at the end of the message opened by beginMessage, whose token is
            // handed back to endMessage.
            if (nextTag != -1) {
                switch (nextTag) {
                    case 1:
                        // A field seen twice keeps the last value read.
                        builder.width = (Integer) ProtoAdapter.e.decode(reader);
                        break;
                    case 2:
                        builder.height = (Integer) ProtoAdapter.e.decode(reader);
                        break;
                    case 3:
                        builder.url = (String) ProtoAdapter.STRING.decode(reader);
                        break;
                    default:
                        // Unknown tags are decoded with the raw adapter for their wire encoding
                        // and stored in the builder.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            } else {
                reader.endMessage(token);
                return new ImageInfo(builder.width, builder.height, builder.url, builder.buildUnknownFields());
            }
        }
    }
}
