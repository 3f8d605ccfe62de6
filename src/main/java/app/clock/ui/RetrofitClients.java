/*
 * Builds two Retrofit services when constructed. api is bound to the bedtime base URL and
 * bedtimeConfigApi to the storage base URL. Both use Gson for bodies and RxJava 3 call adapters.
 * Each gets its own OkHttp client, built from one shared builder that carries a
 * ConnectivityInterceptor made from the given context. Both fields are final and set once, so
 * changing a URL means building a new RetrofitClients.
 */
package app.clock.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClients {

    public final SoundApi api;

    public final BedTimeVersionApi bedtimeConfigApi;

    public RetrofitClients(@NonNull Context context) {
        // The interceptor is added before either build() call, so the client built for each
        // Retrofit instance already includes it.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        ConnectivityInterceptor interceptor = new ConnectivityInterceptor(context);
        clientBuilder.addInterceptor(interceptor);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // A setting can point the base URL elsewhere (e.g. a local server); it defaults to the real host.
        retrofitBuilder.baseUrl(System.getProperty("clock.url.bedtime", "https://bedtime-api.example"));
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        retrofitBuilder.addConverterFactory(converterFactory);
        RxJava3CallAdapterFactory callAdapterFactory = RxJava3CallAdapterFactory.create();
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        retrofitBuilder.client(clientBuilder.build());
        Retrofit retrofit = retrofitBuilder.build();
        // create returns a proxy implementing SoundApi. Its methods use the Gson converter and
        // RxJava 3 adapter registered on this builder.
        api = retrofit.create(SoundApi.class);

        Retrofit.Builder configBuilder = new Retrofit.Builder();
        // Like the bedtime URL, this one comes from a system property, clock.url.storage;
        // getProperty falls back to the default host when the property is unset.
        configBuilder.baseUrl(System.getProperty("clock.url.storage", "https://storage.uk.cloud.ovh.net"));
        GsonConverterFactory configConverterFactory = GsonConverterFactory.create();
        configBuilder.addConverterFactory(configConverterFactory);
        RxJava3CallAdapterFactory configCallAdapterFactory = RxJava3CallAdapterFactory.create();
        configBuilder.addCallAdapterFactory(configCallAdapterFactory);
        // Reuses clientBuilder, so this service gets the same interceptor as api.
        configBuilder.client(clientBuilder.build());
        Retrofit retrofitBedTimeConfig = configBuilder.build();
        // This instance gets its own converter and call adapter factories, so changing one
        // Retrofit setup does not affect the other.
        bedtimeConfigApi = retrofitBedTimeConfig.create(BedTimeVersionApi.class);
    }

}
