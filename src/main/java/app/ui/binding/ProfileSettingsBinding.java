/*
 * Holds the views of a profile and settings screen: a header with name, email, avatar image and
 * shaped avatar, an arrow icon, a switch in its own container, status, caption and footer texts,
 * and an action button. It only stores references and has no getRoot.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ProfileSettingsBinding {
    public final TextView nameText;
    public final ImageView avatarImage;
    public final ShapeableImageView avatarShape;
    public final TextView emailText;
    public final ImageView arrowIcon;
    public final SwitchMaterial enableSwitch;
    public final TextView statusText;
    public final Button actionButton;
    public final TextView captionText;
    public final TextView footerText;
    public final ConstraintLayout rootView;
    public final ConstraintLayout headerContainer;
    public final ConstraintLayout switchContainer;

    /**
     * The arguments bind by position, with textView to textView5 becoming nameText, emailText,
     * statusText, captionText and footerText. constraintLayout2 and constraintLayout3 become
     * headerContainer and switchContainer. recyclerView is accepted but kept in no field.
     */
    public ProfileSettingsBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, TextView textView, ImageView imageView, ShapeableImageView shapeableImageView, TextView textView2, ImageView imageView2, RecyclerView recyclerView, SwitchMaterial switchMaterial, ConstraintLayout constraintLayout3, TextView textView3, Button button, TextView textView4, TextView textView5) {
        this.rootView = constraintLayout;
        this.headerContainer = constraintLayout2;
        this.nameText = textView;
        this.avatarImage = imageView;
        this.avatarShape = shapeableImageView;
        this.emailText = textView2;
        this.arrowIcon = imageView2;
        this.enableSwitch = switchMaterial;
        this.switchContainer = constraintLayout3;
        this.statusText = textView3;
        this.actionButton = button;
        this.captionText = textView4;
        this.footerText = textView5;
    }
}
