package veldalin.network;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import e.g.a.a.a.j_2;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import n.a1;
import n.f1;
import n.h1.a;
import n.k0;
import n.l0;
import n.n_2;
import n.r0;
import n.r_2;
import n.v0;

import q.q0;
import q.x0.a.k_2;

@Keep
public class RetrofitBuilder {

    public static <S> S createService(Class<S> serviceClass, q0 retrofit) {
        return retrofit.d(serviceClass);
    }

    public static q0.a getRetrofitBuilder(String baseUrl) {
        q0.a builder = new q0.a();
        builder.c(baseUrl);
        builder.b(k_2.d());
        builder.a(j_2.d());

        return builder;
    }

    public static q0 setRequestHeadersAndGetRetrofit(final HashMap<String, String> headers, q0.a builder) {

        r0.a httpClient = new r0.a();
        httpClient.a(new l0() {
            @Override
            public a1 a(k0 chain) throws IOException {
                v0 original = chain.e();
                v0.a requestBuilder = original.g();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestBuilder.c(entry.getKey(), entry.getValue());
                }
                requestBuilder.e(original.f(), original.a());

                return chain.d(requestBuilder.b());
            }
        });

        a httpLoggingInterceptor = new a();
        httpLoggingInterceptor.d(PLog.ENABLE_LOG ? a.a_2.BODY : a.a_2.NONE);

        httpClient.a(httpLoggingInterceptor);

        httpClient.e(true);
        httpClient.f(true);

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            httpClient.i(new TLSSocketFactory(sslContext.getSocketFactory()), trustManager);

            f1[] tlsVersions = {f1.TLS_1_3, f1.TLS_1_2, f1.TLS_1_1, f1.TLS_1_0, f1.SSL_3_0};
            r_2.a specsBuilder = new r_2.a(r_2.g)
                    .f(tlsVersions)
                    .c(
                            n_2.C,
                            n_2.y,
                            n_2.w,
                            n_2.r,
                            n_2.n,
                            n_2.j,
                            n_2.p,
                            n_2.l,
                            n_2.i,
                            n_2.B,
                            n_2.x,
                            n_2.v,
                            n_2.q,
                            n_2.m,
                            n_2.h,
                            n_2.u,
                            n_2.s,
                            n_2.o,
                            n_2.k,
                            n_2.g,
                            n_2.f,
                            n_2.t,
                            n_2.e,
                            n_2.d);
            httpClient.d(Collections.singletonList(specsBuilder.a()));
            httpClient.h(30, TimeUnit.SECONDS);
            httpClient.c(30, TimeUnit.SECONDS);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        builder.g(httpClient.b());

        return builder.e();
    }
}
