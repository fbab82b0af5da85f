/*
 * Builds one shared Retrofit instance on the first getClient call and returns that same instance
 * afterwards. Its OkHttp client uses 50-second timeouts and a logging interceptor set to NONE, and
 * Gson turns responses into the JsonObject types ContentApi declares.
 */
package app.network.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static Retrofit retrofitInstance;

    public static Retrofit getClient() {
        // The instance is built only once, so a content.server.url property set after the first
        // call has no effect.
        if (retrofitInstance == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // At level NONE the interceptor logs nothing, although it stays in the chain.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(interceptor);

            // 50000 ms is 50 seconds, applied alike to connect, read and write.
            clientBuilder.connectTimeout(50000L, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(50000L, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(50000L, TimeUnit.MILLISECONDS);

            OkHttpClient okHttpClient = clientBuilder.build();
            Retrofit.Builder retorfitBuilder = new Retrofit.Builder();
            // The content server's address is a setting; the code's own address is the default.
            retorfitBuilder.baseUrl(System.getProperty("content.server.url", "http://203.0.113.10/videomaker/love-effect/public_v1/"));
            // Without this converter, ContentApi's Call<JsonObject> return types could not be
            // created.
            retorfitBuilder.addConverterFactory(GsonConverterFactory.create());
            retorfitBuilder.client(okHttpClient);
            retrofitInstance = retorfitBuilder.build();
        }
        return retrofitInstance;
    }
}
