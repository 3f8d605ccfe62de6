package app.ui.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View references of the premium screen (PremiumActivity); fields are final and set once without null checks.
 */
public final class ScrollableFormBinding {
    public final CheckBox monthlyRadioButton;
    public final Button button;
    public final TextView subtitle;
    public final TextView title;
    public final TextView summary;
    public final TextView dayTrialTextViewMonthly;
    public final TextView dayTrialTextViewYearly;
    public final CheckBox yearlyRadioButton;
    public final RelativeLayout monthlyOptionLayout;
    public final TextView monthlyPriceTextView;
    public final RelativeLayout yearlyOptionLayout;
    public final TextView yearlyPriceTextView;
    public final TextView footer;
    public final ConstraintLayout rootView;
    public final ToolbarBinding toolbarContainer;

    /**
     * Arguments bind by position: textView to textView5 become subtitle, title, summary,
     * dayTrialTextViewMonthly and dayTrialTextViewYearly; textView6, textView7 and textView8 become
     * monthlyPriceTextView, yearlyPriceTextView and footer; checkBox2 and checkBox3 are the monthly
     * and yearly radio buttons, relativeLayout and relativeLayout2 their option rows.
     */
    public ScrollableFormBinding(ConstraintLayout constraintLayout, CheckBox checkBox2, ToolbarBinding toolbarBinding, Button button2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, ImageView imageView, ImageView imageView2, CheckBox checkBox3, RelativeLayout relativeLayout, TextView textView6, RelativeLayout relativeLayout2, TextView textView7, ScrollView scrollView, TextView textView8, TextView textView9, TextView textView10) {
        this.rootView = constraintLayout;
        this.monthlyRadioButton = checkBox2;
        this.toolbarContainer = toolbarBinding;
        this.button = button2;
        this.subtitle = textView;
        this.title = textView2;
        this.summary = textView3;
        this.dayTrialTextViewMonthly = textView4;
        this.dayTrialTextViewYearly = textView5;
        this.yearlyRadioButton = checkBox3;
        this.monthlyOptionLayout = relativeLayout;
        this.monthlyPriceTextView = textView6;
        this.yearlyOptionLayout = relativeLayout2;
        this.yearlyPriceTextView = textView7;
        this.footer = textView8;
    }

}
