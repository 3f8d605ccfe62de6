package app.clock.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class ConnectivityInterceptor implements Interceptor {
    public Context context;
    public ConnectivityInterceptor(Context context) {
        this.context = context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Fails fast with NoInternetException when there is no active network or it is not
        // connected, so no request is attempted offline.
        if (!(networkInfo != null && networkInfo.isConnected()))
            throw new NoInternetException();
        // Assumes the chain passed in is a RealInterceptorChain; any other chain type throws
        // ClassCastException.
        RealInterceptorChain chainA = (RealInterceptorChain) chain;
        Request.Builder builder = new Request.Builder(chainA.e);
        Request request = builder.a();
        return chainA.b(request, chainA.b, chainA.c);
    }
}
