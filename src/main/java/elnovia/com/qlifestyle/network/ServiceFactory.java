package elnovia.com.qlifestyle.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ServiceFactory {

    /**
     * Builds a Retrofit service on the given endpoint. The service paths start with /api/, so the
     * endpoint gets a trailing "/" as its base URL. Calls return rx Observables, and bodies go
     * through LoganSquare.
     */
    public static <T> T createRetrofitService(final Class<T> clazz, final String endPoint) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endPoint + "/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new LoganSquareConverterFactory())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Request bodies are serialized to JSON and responses parsed, both by LoganSquare. Only plain
     * classes are handled, as every service method returns and takes one.
     */
    private static class LoganSquareConverterFactory extends Converter.Factory {

        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            if (!(type instanceof Class)) {
                return null;
            }
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        return LoganSquare.parse(value.byteStream(), (Class<?>) type);
                    } finally {
                        value.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (!(type instanceof Class)) {
                return null;
            }
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) throws IOException {
                    return RequestBody.create(MEDIA_TYPE, LoganSquare.serialize(value));
                }
            };
        }
    }
}
