/*
 * Holds direct references to the views of a card that has a frame, two images and two texts. It
 * only stores what it is given and does no lookup or null checks, and getRoot hands back the
 * CardView at the root.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class AdCardBinding {
    public final FrameLayout frameLayout;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final TextView firstText;
    public final CardView rootView;
    public final TextView secondText;

    /**
     * Arguments bind by position: imageView and imageView2 become firstImage and secondImage, and
     * textView and textView2 become firstText and secondText.
     */
    public AdCardBinding(CardView cardView, FrameLayout frameLayout2, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2) {
        this.rootView = cardView;
        this.frameLayout = frameLayout2;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.firstText = textView;
        this.secondText = textView2;
    }

    public CardView getRoot() {
        return rootView;
    }
}
