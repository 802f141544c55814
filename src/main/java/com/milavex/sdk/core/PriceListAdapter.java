/*
 * Protobuf adapter for PriceList, a message holding a repeated list of doubles under tag 1 plus
 * any unknown fields.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

import java.io.IOException;

final class PriceListAdapter extends ProtoAdapter {
    public PriceListAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, PriceList.class);
    }

    @Override // com.milavex.sdk.share.proto.ProtoAdapter
    public Object decode(ProtoReader protoReader) throws IOException {
        PriceListBuilder builder = new PriceListBuilder();
        long token = protoReader.beginMessage();
        while (true) {
            int tag = protoReader.nextTag();
            if (tag != -1) {
                switch (tag) {
                    case 1:
                        // Each tag-1 entry appends one double, so repeated entries accumulate in
                        // the order read. For example, entries 1.5, 2.0 and 0.5 decode to that
                        // three-item list.
                        builder.prices.add((Double) ProtoAdapter.DOUBLE.decode(protoReader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        // Other tags are kept as unknown fields so that encode can write them
                        // back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            } else {
                // endMessage closes the nested span that beginMessage opened under the same token.
                protoReader.endMessage(token);
                return new PriceList(builder.prices, builder.buildUnknownFields());
            }
        }
    }

    @Override // com.milavex.sdk.share.proto.ProtoAdapter
    public void encode(ProtoWriter protoWriter, Object value) {
        PriceList sWrapper = (PriceList) value;
        // The whole prices list is written through ProtoAdapter.DOUBLE.asRepeated() under tag 1,
        // then the unknown field bytes.
        ProtoAdapter.DOUBLE.asRepeated().encodeWithTag(protoWriter, 1, sWrapper.prices);
        protoWriter.writeBytes(sWrapper.unknownFields());
    }

    @Override // com.milavex.sdk.share.proto.ProtoAdapter
    public int encodedSize(Object value) {
        PriceList sWrapper = (PriceList) value;
        // Mirrors encode exactly: the repeated prices under tag 1 plus the unknown bytes. A size
        // that disagreed with encode would give the enclosing message a wrong length prefix.
        return ProtoAdapter.DOUBLE.asRepeated().encodedSizeWithTag(1, sWrapper.prices) + sWrapper.unknownFields().size();
    }
}
