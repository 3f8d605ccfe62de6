package app.ui.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View references for a scrolling form; fields are final and set once without null checks.
 */
public final class ScrollableFormBinding {
    public final CheckBox checkBox;
    public final Button button;
    public final TextView subtitle;
    public final TextView title;
    public final TextView summary;
    public final TextView label;
    public final TextView value;
    public final CheckBox enabledCheckBox;
    public final RelativeLayout containerRow;
    public final TextView description;
    public final RelativeLayout containerRowTwo;
    public final TextView hint;
    public final TextView footer;
    public final ConstraintLayout rootView;
    public final ToolbarBinding toolbarContainer;

    /**
     * Arguments bind by position: textView to textView5 become subtitle, title, summary, label and
     * value; textView6, textView7 and textView8 become description, hint and footer; checkBox3 is
     * enabledCheckBox.
     */
    public ScrollableFormBinding(ConstraintLayout constraintLayout, CheckBox checkBox2, ToolbarBinding toolbarBinding, Button button2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, ImageView imageView, ImageView imageView2, CheckBox checkBox3, RelativeLayout relativeLayout, TextView textView6, RelativeLayout relativeLayout2, TextView textView7, ScrollView scrollView, TextView textView8, TextView textView9, TextView textView10) {
        this.rootView = constraintLayout;
        this.checkBox = checkBox2;
        this.toolbarContainer = toolbarBinding;
        this.button = button2;
        this.subtitle = textView;
        this.title = textView2;
        this.summary = textView3;
        this.label = textView4;
        this.value = textView5;
        this.enabledCheckBox = checkBox3;
        this.containerRow = relativeLayout;
        this.description = textView6;
        this.containerRowTwo = relativeLayout2;
        this.hint = textView7;
        this.footer = textView8;
    }

}
