/*
 * OkHttp interceptor that throws NoInternetException before a call reaches the network when there
 * is no connected active network. Otherwise the request continues down the chain.
 */
package app.clock.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectivityInterceptor implements Interceptor {
    public Context context;
    public ConnectivityInterceptor(Context context) {
        this.context = context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (!(networkInfo != null && networkInfo.isConnected()))
            throw new NoInternetException();
        // The request is rebuilt unchanged through newBuilder before proceeding.
        Request.Builder builder = chain.request().newBuilder();
        Request request = builder.build();
        return chain.proceed(request);
    }
}
