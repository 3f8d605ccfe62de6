package app.clock.ui;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Holds two service interfaces, each built once on its own base URL; the fields are final and
 * never replaced.
 */
public final class RetrofitClients {

    public final SoundApi bedtimeApi;

    public final BedTimeVersionApi bedtimeConfigApi;

    public RetrofitClients(@NonNull Context context) {
        k.a0.b_2 clientBuilder = new k.a0.b_2();
        // The interceptor is added before either client is built from this builder, so calls on
        // both services pass through it.
        ConnectivityInterceptor interceptor = new ConnectivityInterceptor(context);
        clientBuilder.d.add(interceptor);

        n.d0.b_2 retrofitBuilder = new n.d0.b_2();
        retrofitBuilder.a("https://bedtime-api.example");
        n.i0.a.a converterFactory = n.i0.a.a.c();
        retrofitBuilder.d.add(converterFactory);
        e.a.a.a.f_2 callAdapterFactory = new e.a.a.a.f_2(null, false);
        retrofitBuilder.e.add(callAdapterFactory);
        retrofitBuilder.c(new k.a0(clientBuilder));
        n.d0 retrofit = retrofitBuilder.b();
        bedtimeApi = retrofit.b(SoundApi.class);

        n.d0.b_2 configBuilder = new n.d0.b_2();
        configBuilder.a("https://storage.uk.cloud.ovh.net");
        n.i0.a.a configConverterFactory = n.i0.a.a.c();
        configBuilder.d.add(configConverterFactory);
        e.a.a.a.f_2 configCallAdapterFactory = new e.a.a.a.f_2(null, false);
        configBuilder.e.add(configCallAdapterFactory);
        // Reuses clientBuilder, so this service gets the same interceptor as bedtimeApi.
        configBuilder.c(new k.a0(clientBuilder));
        n.d0 retrofitBedTimeConfig = configBuilder.b();
        bedtimeConfigApi = retrofitBedTimeConfig.b(BedTimeVersionApi.class);
    }

}
