/*
 * Turns any request value into a JSON request body, using the TypeAdapter passed in by the
 * factory.
 */
package com.galnovo.tygsmart.network.gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/** Writes a request body as JSON with the factory's Gson. */
class HoriGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    HoriGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The adapter builds the whole JSON string in memory first; the media type names UTF-8, so
        // OkHttp encodes the text as UTF-8 bytes.
        return RequestBody.create(JSON, adapter.toJson(value));
    }
}
