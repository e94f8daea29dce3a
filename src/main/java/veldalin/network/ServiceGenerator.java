/*
 * Creates Retrofit services for a fixed HTTPS base URL and parses their responses as XML with
 * SimpleXML. Each retrofit() call builds a new OkHttp client that adds a fixed set of browser-like
 * headers to every request and logs bodies when PLog.ENABLE_LOG is set. The call then installs
 * that client on one shared static Retrofit.Builder and builds from it.
 */
package veldalin.network;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@Keep
public class ServiceGenerator {

    /**
     * Created once at class load with its base URL and XML converter; only its client is replaced
     * on each retrofit() call.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl("https://gateway.example:443")
                    .addConverterFactory(SimpleXmlConverterFactory.create());

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = retrofit();
        return retrofit.create(serviceClass);
    }

    public static Retrofit retrofit() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                // header() replaces same-named values, so these fixed values win over any set by
                // service annotations.
                requestBuilder.header("Host", "gateway.example");
                requestBuilder.header("Content-Language", "en-US");
                requestBuilder.header("User-Agent", "FORTRESS CLIENT");
                requestBuilder.header("X-Component", "FORTRESS SERVER CLIENT");
                requestBuilder.header("Accept", "*/*");
                requestBuilder.header("Accept-Language", "en-us");
                // "Connection: close" asks the server to drop the connection after each response.
                // Because Accept-Encoding is set explicitly, OkHttp does not add gzip or
                // transparently decompress, and "identity" requests uncompressed bodies.
                requestBuilder.header("Connection", "close");
                requestBuilder.header("Origin", "https://gateway.example:443");
                requestBuilder.header("Referer", "https://gateway.example:443/fes-bin/public/portal/act/loginPage.htm");
                requestBuilder.header("Accept-Encoding", "identity");
                requestBuilder.method(original.method(), original.body());

                return chain.proceed(requestBuilder.build());
            }
        });

        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(PLog.ENABLE_LOG ? okhttp3.logging.HttpLoggingInterceptor.Level.BODY : okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(logging);

        OkHttpClient client = httpClient.build();
        // Setting the client on the shared builder right before build() binds this Retrofit to the
        // new client, while Retrofits built earlier keep the clients they were built with.
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit;
    }
}
