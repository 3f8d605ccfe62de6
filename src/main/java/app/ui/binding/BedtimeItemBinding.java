/*
 * Inflates the item_bedtime layout and looks up its frame, image and time views. It wraps them in
 * a binding whose root is the inflated CardView. If any of the three views is absent, inflate
 * throws instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valrorix.clock.timer.theme.R;

public final class BedtimeItemBinding {
    public final FrameLayout frameLayout;
    public final ImageView itemImage;
    public final TextView itemTime;
    public final CardView rootView;

    public static BedtimeItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation always passes false for attach, so the view is added to the parent by hand
        // only when attachToParent is true. A null viewGroup with attachToParent true therefore
        // fails at addView.
        View inflate = layoutInflater.inflate(R.layout.item_bedtime, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Holds the ID of the first view found missing. Views are checked in the order frame,
        // image, text, so only the earliest missing one is named.
        int i;
        FrameLayout frameLayout2 = (FrameLayout) inflate.findViewById(R.id.frLayout);
        if (frameLayout2 != null) {
            ImageView imageView = (ImageView) inflate.findViewById(R.id.imgItemBedtime);
            if (imageView != null) {
                TextView textView = (TextView) inflate.findViewById(R.id.tvItemBedTime);
                if (textView != null) {
                    // The cast requires the root of item_bedtime to be a CardView; any other root
                    // type throws ClassCastException here.
                    return new BedtimeItemBinding((CardView) inflate, frameLayout2, imageView, textView);
                }
                i = R.id.tvItemBedTime;
            } else {
                i = R.id.imgItemBedtime;
            }
        } else {
            i = R.id.frLayout;
        }
        // The message carries the full resource name of the missing ID, for example the entry for
        // imgItemBedtime when the frame exists but the image does not.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public BedtimeItemBinding(CardView cardView, FrameLayout frameLayout2, ImageView imageView, TextView textView) {
        this.rootView = cardView;
        this.frameLayout = frameLayout2;
        this.itemImage = imageView;
        this.itemTime = textView;
    }

    public CardView getRoot() {
        return rootView;
    }
}
