/*
 * Stand-in for the xbase library's NullResponseConverterFactory (the library is not served by any
 * registry): an answer with an empty body becomes convertNull(); any other body goes on to the
 * next converter (Gson).
 */
package me.xujichang.xbase.net.convert;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class NullResponseConverterFactory<T> extends Converter.Factory {

    protected abstract T convertNull();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        final Converter<ResponseBody, Object> next =
                retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                byte[] bytes = body.bytes();
                if (bytes.length == 0) {
                    return convertNull();
                }
                return next.convert(ResponseBody.create(body.contentType(), bytes));
            }
        };
    }
}
