/*
 * Opens SubscriptionDetailsActivity from the premium screen when the view is clicked. No extras
 * are passed, and PremiumActivity is not finished, so back returns to it.
 */
package app.premium.billing;

import android.content.Intent;
import android.view.View;

import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;
import com.valrorix.clock.timer.theme.ui.premium.SubscriptionDetailsActivity;

// Mo man hinh chi tiet goi dang ky.
public final class SubscriptionDetailsClickListener implements View.OnClickListener {
    public final PremiumActivity activity;

    public SubscriptionDetailsClickListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, SubscriptionDetailsActivity.class));
    }
}
