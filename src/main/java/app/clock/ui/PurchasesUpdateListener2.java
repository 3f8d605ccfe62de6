package app.clock.ui;

import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.List;

import d.a.a.a.h_2;
import d.a.a.a.s;

/**
 * Hands every purchase update straight to the activity.
 */
public final class PurchasesUpdateListener2 implements s {
    public final ActivityPurchases activity;

   public PurchasesUpdateListener2(ActivityPurchases activity) {
      this.activity = activity;
   }

   @Override
   public final void a(h_2 result, List purchases) {
      // The result argument is not checked. The list is passed on as it is.
      activity.showInAppDetails(purchases);
   }
}
