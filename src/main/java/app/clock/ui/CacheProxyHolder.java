package app.clock.ui;

import android.content.Context;

/**
 * Builds a d.a.c.p, stops any threads it already holds, then starts fresh ones and keeps the
 * result in proxy.
 */
public class CacheProxyHolder {
    public d.a.c.p proxy;
    public CacheProxyHolder(Context context){
        context.getSharedPreferences("SPOTIFY", Context.MODE_PRIVATE);

        d.a.c.x.b_2 network = new d.a.c.x.b_2(new d.a.c.x.f_2());
        d.a.c.x.l_2 cacheDirSupplier = new d.a.c.x.l_2(context.getApplicationContext());
        d.a.c.p proxy = new d.a.c.p(new d.a.c.x.d_2(cacheDirSupplier), network);

        // shut down
        d.a.c.d_2 cacheDispatcher = proxy.i;
        if (cacheDispatcher != null) {
            cacheDispatcher.j = true;
            cacheDispatcher.interrupt();
        }

        // Null slots are skipped because the array may not be filled yet.
        for (d.a.c.j_2 worker : proxy.h) {
            if (worker != null) {
                worker.i = true;
                worker.interrupt();
            }
        }

        // starts up.
        proxy.i = new d.a.c.d_2(proxy.c, proxy.d, proxy.e, proxy.g);
        proxy.i.start();

        // One new thread is started per slot, so the length of proxy.h sets how many run.
        for (int i = 0; i < proxy.h.length; i++) {
            d.a.c.j_2 worker = new d.a.c.j_2(proxy.d, proxy.f, proxy.e, proxy.g);
            proxy.h[i] = worker;
            worker.start();
        }

        this.proxy = proxy;
    }
}
