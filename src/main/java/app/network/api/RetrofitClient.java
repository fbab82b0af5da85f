package app.network.api;

import java.util.concurrent.TimeUnit;

import o.a0;

import r.u;

public class RetrofitClient {
    public static u retrofitInstance;

    public static u getClient() {
        if (retrofitInstance == null) {
            o.j0.a interceptor = new o.j0.a();
            interceptor.d(o.j0.a.a_2.NONE);
            a0.a clientBuilder = new a0.a();
            clientBuilder.a(interceptor);

            clientBuilder.c(50000L, TimeUnit.SECONDS);
            clientBuilder.G(50000L, TimeUnit.SECONDS);
            clientBuilder.H(50000L, TimeUnit.SECONDS);

            a0 okHttpClient = clientBuilder.b();
            u.b retorfitBuilder = new u.b();
            retorfitBuilder.b("http://203.0.113.10/videomaker/love-effect/public_v1/");
            retorfitBuilder.a(r.z.a.a.f());
            retorfitBuilder.f(okHttpClient);
            retrofitInstance = retorfitBuilder.d();
        }
        return retrofitInstance;
    }
}
