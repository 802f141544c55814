package com.milavex.sdk.core;

import java.io.IOException;

import com.milavex.sdk.share.proto.FieldEncoding;
import com.milavex.sdk.share.proto.ProtoAdapter;
import com.milavex.sdk.share.proto.ProtoWriter;

final class SdkConfigResponseAdapter extends ProtoAdapter {
    public SdkConfigResponseAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, SdkConfigResponse.class);
    }

    @Override public Object a(ProtoReader reader) throws IOException {
        ErrorInfo errorInfo =new ErrorInfo();
        // The value from reader.b() is passed back to reader.a once the loop ends, so keep the two
        // calls paired.
        long token = reader.b();
        while (true){
            // A tag of -1 ends the loop.
            int tag = reader.d();
            if (tag == -1){
                break;
            }
            switch (tag){
                case 1:
                    // If a tag repeats, the later value overwrites the earlier one.
                    errorInfo.code = (Integer) f.a(reader);
                    break;
                case 2:
                    errorInfo.errorMessage = (String) m.a(reader);
                    break;
                case 3:
                    errorInfo.config = (SdkConfig) SdkConfig.ADAPTER.a(reader);
                    break;
                // Tags other than 1 to 3 are still read and handed to errorInfo with their tag and
                // encoding.
                default:
                    FieldEncoding fieldEncoding = reader.e();
                    Object object = fieldEncoding.a().a(reader);
                    errorInfo.a(tag, fieldEncoding, object);
            }
        }
        reader.a(token);
        // Fields absent from the input keep whatever ErrorInfo holds by default.
        return  new SdkConfigResponse(errorInfo.code, errorInfo.errorMessage, errorInfo.config, errorInfo.a());
    }

    /**
     * Field numbers 1, 2 and 3 must match the reader's cases and the size method.
     */
    @Override public void a(ProtoWriter writer, Object value) {
        SdkConfigResponse sdkConfigResponse = (SdkConfigResponse)value;

        f.a(writer, 1, sdkConfigResponse.code);

        m.a(writer, 2, sdkConfigResponse.errorMessage);

        SdkConfig.ADAPTER.a(writer, 3, sdkConfigResponse.config);

        writer.a(sdkConfigResponse.b());
    }



    /**
     * Sums the same four parts the writer emits; change both together.
     */
    @Override public int a(Object value) {
        SdkConfigResponse sdkConfigResponse = (SdkConfigResponse)value;

        return f.a(1, sdkConfigResponse.code)+m.a(2, sdkConfigResponse.errorMessage)+
                SdkConfig.ADAPTER.a(3,sdkConfigResponse.config)+
                sdkConfigResponse.b().b();
    }

}
