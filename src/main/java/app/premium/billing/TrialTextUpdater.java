/*
 * Fills the price and free-trial labels of both plans on the premium screen. A null trial period
 * hides that plan's trial label, and a null price shows the checking text instead. Only the
 * periods P3D and P1W set a label text; any other non-null period leaves the label visible with
 * whatever text it already held.
 */
package app.premium.billing;

import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.ui.binding.ScrollableFormBinding;

import java.util.Arrays;

// Cap nhat gia va nhan dung thu cua goi thang/nam tren giao dien.
public final class TrialTextUpdater implements Runnable {
    public final PremiumActivity activity;
    public final String monthlyPrice;
    public final String yearlyPrice;
    public final String monthlyTrialPeriod;
    public final String yearlyTrialPeriod;

    // PremiumPurchaseHandler passes the annual price first.
    public TrialTextUpdater(PremiumActivity activity, String yearlyPrice, String monthlyPrice,
                            String monthlyTrialPeriod, String yearlyTrialPeriod) {
        this.activity = activity;
        this.monthlyPrice = monthlyPrice;
        this.yearlyPrice = yearlyPrice;
        this.monthlyTrialPeriod = monthlyTrialPeriod;
        this.yearlyTrialPeriod = yearlyTrialPeriod;
    }

    @Override
    public final void run() {
        String description = activity.getResources().getString(R.string.subscription_description);
        String.format(description, Arrays.copyOf(new Object[]{monthlyPrice, yearlyPrice}, 2));
        ScrollableFormBinding binding = activity.binding;
        // Visibility depends only on whether a period is present, and it is decided before any
        // text is chosen.
        binding.dayTrialTextViewMonthly.setVisibility(monthlyTrialPeriod != null ? View.VISIBLE : View.GONE);
        binding.dayTrialTextViewYearly.setVisibility(yearlyTrialPeriod != null ? View.VISIBLE : View.GONE);
        // The periods are ISO 8601 durations: P3D is three days and P1W is one week, which match
        // the three-day and seven-day strings.
        if ("P3D".equals(monthlyTrialPeriod)) {
            binding.dayTrialTextViewMonthly.setText(activity.getResources().getString(R.string.three_day_free));
        } else if ("P1W".equals(monthlyTrialPeriod)) {
            binding.dayTrialTextViewMonthly.setText(activity.getResources().getString(R.string.seven_day_free));
        }
        if ("P3D".equals(yearlyTrialPeriod)) {
            binding.dayTrialTextViewYearly.setText(activity.getResources().getString(R.string.three_day_free));
        } else if ("P1W".equals(yearlyTrialPeriod)) {
            binding.dayTrialTextViewYearly.setText(activity.getResources().getString(R.string.seven_day_free));
        }
        // Each price label falls back to the checking string when its price is null; otherwise it
        // shows the price string unchanged.
        binding.yearlyPriceTextView.setText(yearlyPrice == null
                ? activity.getResources().getString(R.string.checking) : yearlyPrice);
        binding.monthlyPriceTextView.setText(monthlyPrice == null
                ? activity.getResources().getString(R.string.checking) : monthlyPrice);
    }
}
