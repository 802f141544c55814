/*
 * Plugs Gson into Retrofit: for each declared body type it asks the shared Gson for a TypeAdapter
 * and wraps it in a request or response converter built from that same Gson. Responses then pass
 * through HoriGsonResponseBodyConverter, which checks a status envelope before it decodes the
 * body.
 */
package com.galnovo.tygsmart.network.gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class HoriGsonConvertFactory extends Converter.Factory {
    /**
     * Shared by every converter this factory creates, so any adapter or setting on it applies in
     * both directions.
     */
    private final Gson gson;

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static HoriGsonConvertFactory create() {
        // Uses a plain Gson with no custom adapters or settings.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static HoriGsonConvertFactory create(Gson gson) {
        return new HoriGsonConvertFactory(gson);
    }

    private HoriGsonConvertFactory(Gson gson) {
        // Fails when the factory is built, not on the first converted call.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                    Annotation[] annotations, Retrofit retrofit) {
        // Both methods return a converter for every type and never null. Retrofit takes the first
        // factory that answers, so factories added after this one are never asked for bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new HoriGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new HoriGsonRequestBodyConverter<>(gson, adapter);
    }
}
