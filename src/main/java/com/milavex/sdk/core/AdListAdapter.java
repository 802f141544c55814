/*
 * Protobuf adapter for SeatBid messages whose only known field, tag 1, is a repeated AdDetail
 * handled by AdDetail.ADAPTER. Encoding writes field 1 and then the raw unknown-field bytes kept
 * from decoding, and encodedSize counts both parts so the two agree. Decoding collects AdDetail
 * entries in an ItemListMessage builder, keeps any other tag as an unknown field, and builds the
 * SeatBid when the reader reports the end of the message.
 */
package com.milavex.sdk.core;

import java.io.IOException;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

final class AdListAdapter extends ProtoAdapter {
    AdListAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, SeatBid.class);
    }

    @Override
    public int encodedSize(Object item) {
        SeatBid seatBid = (SeatBid) item;
        return AdDetail.ADAPTER.asRepeated().encodedSizeWithTag(1, seatBid.bids) + seatBid.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Object item) {
        SeatBid seatBid = (SeatBid) item;
        AdDetail.ADAPTER.asRepeated().encodeWithTag(writer, 1, seatBid.bids);
        writer.writeBytes(seatBid.unknownFields());
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        ItemListMessage items = new ItemListMessage();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            // nextTag returns -1 at the end of this message; endMessage must receive the token
            // from beginMessage before the result is built.
            if (tag == -1) {
                reader.endMessage(token);
                return new SeatBid(items.items, items.buildUnknownFields());
            }
            if (tag != 1) {
                FieldEncoding encoding = reader.peekFieldEncoding();
                items.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            } else {
                items.items.add((AdDetail) AdDetail.ADAPTER.decode(reader));
            }
        }
    }
}
