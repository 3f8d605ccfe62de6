/*
 * Mirror of MonthlyPlanClickListener for the yearly plan. It checks the yearly radio button,
 * unchecks the monthly one, and gives the yearly layout the selected background and the monthly
 * layout the plain one. It also clears isMonthlySelected so that PurchaseClickListener buys from
 * the yearly product list.
 */
package app.premium.billing;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.ui.binding.ScrollableFormBinding;

// Chon goi nam.
public final class YearlyPlanClickListener implements View.OnClickListener {
    public final ScrollableFormBinding binding;
    public final PremiumActivity activity;

    public YearlyPlanClickListener(ScrollableFormBinding binding, PremiumActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        binding.monthlyRadioButton.setChecked(false);
        binding.yearlyRadioButton.setChecked(true);
        binding.monthlyOptionLayout.setBackground(
                ContextCompat.getDrawable(activity, R.drawable.curved_background_payment_option));
        binding.yearlyOptionLayout.setBackground(
                ContextCompat.getDrawable(activity, R.drawable.curved_background_payment_option_selected));
        binding.monthlyRadioButton.jumpDrawablesToCurrentState();
        binding.yearlyRadioButton.jumpDrawablesToCurrentState();
        // The purchase button reads only this flag and ignores the radio buttons and backgrounds,
        // so without this line the monthly plan would still be bought.
        activity.isMonthlySelected = false;
    }
}
