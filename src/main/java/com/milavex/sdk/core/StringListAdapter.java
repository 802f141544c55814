/*
 * Protobuf adapter for StringList messages whose only known field, tag 1, is a repeated string
 * handled by ProtoAdapter.STRING. Encoding writes field 1 followed by the stored unknown-field
 * bytes, and encodedSize sums the same two parts. Decoding gathers strings in an AdItemListMessage
 * builder, keeps any other tag as an unknown field, and builds the StringList when the reader
 * reports the end of the message.
 */
package com.milavex.sdk.core;

import java.io.IOException;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

final class StringListAdapter extends ProtoAdapter {
    StringListAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, StringList.class);
    }

    @Override
    public int encodedSize(Object item) {
        StringList  list= (StringList ) item;
        return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, list.values) + list.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Object item) {
        StringList  list = (StringList ) item;
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, list.values);
        writer.writeBytes(list.unknownFields());
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        AdItemListMessage items = new AdItemListMessage();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            // nextTag returns -1 at the end of this message; endMessage must close the token from
            // beginMessage before the result is built.
            if (tag == -1) {
                reader.endMessage(token);
                return new StringList(items.items, items.buildUnknownFields());
            }
            if (tag != 1) {
                FieldEncoding encoding = reader.peekFieldEncoding();
                items.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            } else {
                items.items.add((String) ProtoAdapter.STRING.decode(reader));
            }
        }
    }
}
