/*
 * Protobuf adapter for SdkConfigResponse with three fields: tag 1 code, tag 2 error message and
 * tag 3 nested SdkConfig. Decoding reads tags until the message ends and keeps unrecognized
 * fields, so encoding writes them back after the known ones. encodedSize must add up the same
 * parts that encode writes, or length-delimited framing breaks.
 */
package com.milavex.sdk.core;

import java.io.IOException;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

final class SdkConfigResponseAdapter extends ProtoAdapter {
    public SdkConfigResponseAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, SdkConfigResponse.class);
    }

    @Override public Object decode(ProtoReader reader) throws IOException {
        // ErrorInfo collects field values while reading, since the response is built only after
        // every tag is consumed.
        ErrorInfo errorInfo =new ErrorInfo();
        // The value from reader.beginMessage() is passed back to reader.endMessage once the loop
        // ends, so keep the two calls paired.
        long token = reader.beginMessage();
        while (true){
            int tag = reader.nextTag();
            // -1 marks the end of this message, not of the whole stream.
            if (tag == -1){
                break;
            }
            switch (tag){
                case 1:
                    // The code is decoded through f, the same adapter encode and encodedSize use
                    // for tag 1.
                    errorInfo.code = (Integer) f.decode(reader);
                    break;
                case 2:
                    errorInfo.errorMessage = (String) ProtoAdapter.STRING.decode(reader);
                    break;
                case 3:
                    errorInfo.config = (SdkConfig) SdkConfig.ADAPTER.decode(reader);
                    break;
                default:
                    // Unknown tags are read using their wire encoding and kept, so fields from
                    // newer schemas survive re-encoding.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    Object object = fieldEncoding.rawProtoAdapter().decode(reader);
                    errorInfo.addUnknownField(tag, fieldEncoding, object);
            }
        }
        reader.endMessage(token);
        // Fields absent from the input keep whatever ErrorInfo holds by default.
        return  new SdkConfigResponse(errorInfo.code, errorInfo.errorMessage, errorInfo.config, errorInfo.buildUnknownFields());
    }

    @Override public void encode(ProtoWriter writer, Object value) {
        SdkConfigResponse sdkConfigResponse = (SdkConfigResponse)value;

        // Fields are written in tag order 1 to 3, followed by the raw unknown-field bytes.
        f.encodeWithTag(writer, 1, sdkConfigResponse.code);

        ProtoAdapter.STRING.encodeWithTag(writer, 2, sdkConfigResponse.errorMessage);

        SdkConfig.ADAPTER.encodeWithTag(writer, 3, sdkConfigResponse.config);

        writer.writeBytes(sdkConfigResponse.unknownFields());
    }



    @Override public int encodedSize(Object value) {
        SdkConfigResponse sdkConfigResponse = (SdkConfigResponse)value;

        // The unknown fields count at their raw byte size because encode writes them back
        // unchanged.
        return f.encodedSizeWithTag(1, sdkConfigResponse.code)+ProtoAdapter.STRING.encodedSizeWithTag(2, sdkConfigResponse.errorMessage)+
                SdkConfig.ADAPTER.encodedSizeWithTag(3,sdkConfigResponse.config)+
                sdkConfigResponse.unknownFields().size();
    }

}
