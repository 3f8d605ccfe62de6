/*
 * Posted by InterstitialLoadCallback after a failed load; when it runs, it asks the same manager
 * to load again.
 */
package app.ads;

public final class InterstitialRetryRunnable implements Runnable {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialRetryRunnable(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        this.loadCallback.adManager.loadAd();
    }
}
