package com.milavex.sdk.core;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

import java.io.IOException;

/**
 * Adapter for StringListsMessage. Tags 1-8 and 10-21 are repeated strings and tag 9 is a single
 * string. Any other tag is kept as an unknown field, so it survives a decode/encode round trip.
 */
final class StringListsMessageAdapter extends ProtoAdapter {

    public StringListsMessageAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, StringListsMessage.class);
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
        StringListsBuilder builder = new StringListsBuilder();
        // The value taken here must be handed back to endMessage once every field has been read.
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            // A value of -1 ends the field loop; every other value is treated as a field tag.
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    // Repeated field: each occurrence appends one entry, so a tag seen three times
                    // yields three entries in arrival order.
                    builder.tag1Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 2:
                    builder.tag2Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 3:
                    builder.tag3Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 4:
                    builder.tag4Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 5:
                    builder.tag5Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 6:
                    builder.tag6Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 7:
                    builder.tag7Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 8:
                    builder.tag8Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 9:
                    // Tag 9 holds one string. If it appears more than once, the last occurrence
                    // replaces the earlier ones.
                    builder.tag9Value = (String) ProtoAdapter.STRING.decode(reader);
                    break;
                case 10:
                    builder.tag10Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 11:
                    builder.tag11Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 12:
                    builder.tag12Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 13:
                    builder.tag13Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 14:
                    builder.tag14Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 15:
                    builder.tag15Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 16:
                    builder.tag16Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 17:
                    builder.tag17Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 18:
                    builder.tag18Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 19:
                    builder.tag19Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 20:
                    builder.tag20Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                case 21:
                    builder.tag21Values.add(ProtoAdapter.STRING.decode(reader));
                    break;
                default:
                    // Unknown tags are read with the raw adapter for their wire encoding and kept
                    // rather than dropped, so encode writes them back out.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    break;
            }
        }
        reader.endMessage(token);
        // Argument order must match the StringListsMessage constructor: tags 1-8, then the single
        // tag 9 value, then tags 10-21, then the unknown fields.
        return new StringListsMessage(builder.tag1Values, builder.tag2Values, builder.tag3Values, builder.tag4Values, builder.tag5Values, builder.tag6Values, builder.tag7Values, builder.tag8Values, builder.tag9Value, builder.tag10Values, builder.tag11Values, builder.tag12Values, builder.tag13Values, builder.tag14Values, builder.tag15Values, builder.tag16Values, builder.tag17Values, builder.tag18Values, builder.tag19Values, builder.tag20Values, builder.tag21Values, builder.buildUnknownFields());
    }

    @Override
    public void encode(ProtoWriter writer, Object value) {
        StringListsMessage message = (StringListsMessage) value;
        // Fields are written in ascending tag order through the list adapter.
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, message.tag1Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, message.tag2Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, message.tag3Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, message.tag4Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, message.tag5Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, message.tag6Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, message.tag7Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, message.tag8Values);
        // Tag 9 goes through the single-value adapter, not the list adapter, matching how decode
        // stores it.
        ProtoAdapter.STRING.encodeWithTag(writer, 9, message.tag9Value);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, message.tag10Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, message.tag11Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 12, message.tag12Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, message.tag13Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 14, message.tag14Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 15, message.tag15Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 16, message.tag16Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 17, message.tag17Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 18, message.tag18Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 19, message.tag19Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 20, message.tag20Values);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 21, message.tag21Values);
        // Unknown fields kept from decoding are written after all known ones.
        writer.writeBytes(message.unknownFields());
    }

    @Override
    public int encodedSize(Object value) {
        StringListsMessage message = (StringListsMessage) value;
        // Must sum exactly the pieces encode writes, including unknown field bytes. A field added
        // to encode but not here makes the size disagree with the bytes written.
        return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, message.tag1Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, message.tag2Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, message.tag3Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, message.tag4Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, message.tag5Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, message.tag6Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, message.tag7Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, message.tag8Values) + ProtoAdapter.STRING.encodedSizeWithTag(9, message.tag9Value) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, message.tag10Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, message.tag11Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(12, message.tag12Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, message.tag13Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(14, message.tag14Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(15, message.tag15Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(16, message.tag16Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(17, message.tag17Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(18, message.tag18Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(19, message.tag19Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(20, message.tag20Values) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(21, message.tag21Values) + message.unknownFields().size();
    }
}
