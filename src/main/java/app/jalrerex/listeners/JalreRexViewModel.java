package app.jalrerex.listeners;

import android.app.Application;

import c.r.t;

import app.clock.ui.ConnectivityInterceptor;

import k.a0;

import n.d0;

public class JalreRexViewModel extends c.r.a {
    public t<Boolean> loadingLiveData = new t();
    public d0 retrofit;
    public Application application;

    public JalreRexViewModel(Application application) {
        super(application);
        this.application = application;
        a0.b_2 clientBuilder = new a0.b_2();
        ConnectivityInterceptor connectivityInterceptor = new ConnectivityInterceptor(application);
        // Added before the client is built, so every request sent through this client passes
        // through the interceptor.
        clientBuilder.d.add(connectivityInterceptor);
        d0.b_2 retrofitBuilder = new d0.b_2();
        retrofitBuilder.a("https://api.weatherapi.com");
        n.i0.a.a converterFactory = n.i0.a.a.c();
        retrofitBuilder.d.add(converterFactory);
        retrofitBuilder.c(new a0(clientBuilder));
        retrofit = retrofitBuilder.b();
    }

}
