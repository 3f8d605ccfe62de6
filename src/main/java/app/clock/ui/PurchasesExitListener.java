/*
 * Dialog button handler that logs AppState.isTransparent under the "check" tag, then finishes the
 * ActivityPurchases it was given, whichever button fired.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.valrorix.clock.timer.theme.ActivityPurchases;

public class PurchasesExitListener implements DialogInterface.OnClickListener {
    public final ActivityPurchases purchases;

    public PurchasesExitListener(ActivityPurchases purchases) {
        this.purchases = purchases;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("check", "SplashAvoid:" + AppState.isTransparent);
        purchases.finish();
    }
}
