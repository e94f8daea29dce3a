/*
 * Builds Retrofit instances in two steps. getRetrofitBuilder sets the base URL, a scalars
 * converter and an RxJava2 call adapter. setRequestHeadersAndGetRetrofit then attaches an OkHttp
 * client that stamps a caller-supplied header map onto every request, logs traffic when
 * PLog.ENABLE_LOG is set, and opens TLS sockets through TLSSocketFactory using the platform's
 * default trust store. createService turns the resulting Retrofit into an implementation of a
 * service interface. The client only exists once the second step has run, so a builder has to pass
 * through it before services are created.
 */
package veldalin.network;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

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

import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.CipherSuite;
import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@Keep
public class RetrofitBuilder {

    /**
     * Delegates to Retrofit.create, which returns a dynamic implementation of the annotated
     * interface; one Retrofit can back several interfaces.
     */
    public static <S> S createService(Class<S> serviceClass, Retrofit retrofit) {
        return retrofit.create(serviceClass);
    }

    /**
     * The scalars converter only handles String and primitive-style bodies, so service methods
     * built from this builder must use those types; the RxJava2 adapter lets methods return
     * Observable, Single and similar types. An invalid base URL makes baseUrl throw
     * IllegalArgumentException.
     */
    public static Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        return builder;
    }

    /**
     * The headers map is captured by reference in the interceptor, so entries changed later apply
     * to requests sent afterwards. The passed builder is mutated (its client is replaced) and then
     * built.
     */
    public static Retrofit setRequestHeadersAndGetRetrofit(final HashMap<String, String> headers, Retrofit.Builder builder) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // header() replaces any existing value with the same name, so map entries
                    // override headers that came from service annotations.
                    requestBuilder.header(entry.getKey(), entry.getValue());
                }
                requestBuilder.method(original.method(), original.body());

                return chain.proceed(requestBuilder.build());
            }
        });

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // At BODY level every request and response is logged with headers and bodies; otherwise
        // the interceptor is still installed but prints nothing. It is added after the header
        // interceptor, so logged requests already show the injected headers.
        httpLoggingInterceptor.setLevel(PLog.ENABLE_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        httpClient.addInterceptor(httpLoggingInterceptor);

        // Redirects are followed automatically, including ones that switch between HTTP and HTTPS.
        httpClient.followRedirects(true);
        httpClient.followSslRedirects(true);

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // The first X509TrustManager is used because OkHttp needs it, alongside the socket
            // factory, to validate and clean certificate chains.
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

            // The wrapper adjusts each new socket's protocols and cipher suites before OkHttp
            // applies the ConnectionSpec below.
            httpClient.sslSocketFactory(new TLSSocketFactory(sslContext.getSocketFactory()), trustManager);

            TlsVersion[] tlsVersions = {TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1};
            ConnectionSpec.Builder specsBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(tlsVersions)
                    .cipherSuites(
                            CipherSuite.TLS_AES_128_GCM_SHA256,
                            CipherSuite.TLS_AES_256_GCM_SHA384,
                            CipherSuite.TLS_CHACHA20_POLY1305_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA);
            httpClient.connectionSpecs(Collections.singletonList(specsBuilder.build()));
            // Read and connect time out after 30 seconds; the write timeout keeps OkHttp's
            // default.
            httpClient.readTimeout(30, TimeUnit.SECONDS);
            httpClient.connectTimeout(30, TimeUnit.SECONDS);

        } catch (Exception e) {
            // Any failure during TLS setup, including a missing trust manager, is rethrown
            // unchecked, so the method never returns a Retrofit without this TLS configuration.
            throw new RuntimeException(e);
        }

        // A fresh OkHttpClient, with its own connection pool, is built on every call.
        builder.client(httpClient.build());

        return builder.build();
    }
}
