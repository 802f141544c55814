/*
 * Turns a Retrofit response body into T in two passes over one buffered string. The first pass
 * reads it as an HttpStatus envelope, and a failed status ends the call with an exception. The
 * second pass runs the adapter that the factory chose. A String-typed call skips the second pass
 * and gets the raw JSON text. The failure branch, the String branch and the adapter branch each
 * close the body before leaving.
 */
package com.galnovo.tygsmart.network.gsonconverter;

import com.almin.retrofitlibrary.errorhandlecomponent.RetrofitException;
import com.almin.retrofitlibrary.errorhandlecomponent.TokenInvalidException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.galnovo.tygsmart.network.response.base.HttpStatus;
import com.galnovo.tygsmart.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class HoriGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Log tag for the raw response dump below.
     */
    private final String TAG = HoriGsonResponseBodyConverter.class.getSimpleName();
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    HoriGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(ResponseBody value) throws IOException {
        T result = null;
        // Reads the whole body into memory once, and both passes below reuse this text.
        String response = value.string();
        LogUtil.log(TAG, "RXX获取Response :   " + response);
        HttpStatus status = gson.fromJson(response, HttpStatus.class);
        // A non-success status throws before T is decoded. Callers see TokenInvalidException for
        // an invalid token and a RetrofitException carrying the reason text otherwise.
        if (!status.isSuccess()) {
            value.close();
            if (status.isTokenInvalid()) {
                throw new TokenInvalidException();
            } else {
                throw new RetrofitException(new IOException(status.getReason()));
            }
        }
        // Identity check: it matches when the factory got its String adapter from this same Gson,
        // whose adapter cache returns one instance per type.
        if (adapter == gson.getAdapter(String.class)) {
            // a String answer is the checked answer's text
            value.close();
            return (T) response;
        }
        MediaType contentType = value.contentType();
        // Takes the charset from the Content-Type header. A header with no charset parameter falls
        // back to UTF-8, and so does a missing header.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        // The body has already been consumed, so parse the buffered string again.
        ByteArrayInputStream buffer = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(buffer, charset);

        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            // The adapter reads the whole JSON, envelope fields included, so T is decoded from the
            // top-level object.
            result = adapter.read(jsonReader);
        } finally {
            // Runs even when the adapter throws on malformed JSON.
            value.close();
        }
        return result;
    }
}
