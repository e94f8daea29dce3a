package veldalin.network;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import java.io.IOException;

import n.a1;
import n.k0;
import n.l0;
import n.r0;
import n.v0;

import q.q0;
import q.x0.b.a;

@Keep
public class ServiceGenerator {

    private static q0.a builder =
            new q0.a()
                    .c("https://gateway.example:443")
                    .b(a.d());

    public static <S> S createService(Class<S> serviceClass) {
        q0 retrofit = retrofit();
        return retrofit.d(serviceClass);
    }

    public static q0 retrofit() {
        r0.a httpClient = new r0.a();
        httpClient.a(new l0() {
            @Override
            public a1 a(k0 chain) throws IOException {
                v0 original = chain.e();
                v0.a requestBuilder = original.g();
                requestBuilder.c("Host", "https://gateway.example");
                requestBuilder.c("Content-Language", "en-US");
                requestBuilder.c("User-Agent", "FORTRESS CLIENT");
                requestBuilder.c("X-Component", "FORTRESS SERVER CLIENT");
                requestBuilder.c("Accept", "*/*");
                requestBuilder.c("Accept-Language", "en-us");
                requestBuilder.c("Connection", "close");
                requestBuilder.c("Origin", "https://gateway.example:443");
                requestBuilder.c("Referer", "https://gateway.example:443/fes-bin/public/portal/act/loginPage.htm");
                requestBuilder.c("Accept-Encoding", "gzip");
                requestBuilder.e(original.f(), original.a());

                return chain.d(requestBuilder.b());
            }
        });

        n.h1.a logging = new n.h1.a();
        logging.d(PLog.ENABLE_LOG ? n.h1.a.a_2.BODY : n.h1.a.a_2.NONE);
        httpClient.a(logging);

        r0 client = httpClient.b();
        builder.g(client);
        q0 retrofit = builder.e();

        return retrofit;
    }
}
